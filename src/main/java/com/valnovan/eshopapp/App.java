package com.valnovan.eshopapp;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application class. It keeps the order screens that were opened, so that they can all be
 * closed at once after an order is saved.
 */
public class App extends Application {

    /**
     * This list is static, so a form stays referenced here until CloseForms runs.
     */
    private static List<Activity> ListForms = new ArrayList<>();

    public static void AddForm(Activity form) {
        ListForms.add(form);
    }

    public static void CloseForms() {
        for (Activity form : ListForms) {
            form.finish();
        }
        ListForms.clear();
    }
}
