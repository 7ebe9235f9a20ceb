package com.valnovan.eshopapp;

/**
 * One entry of the delivery duration popup: the duration in minutes and its label (e.g. 45,
 * "00:45").
 */
public class ClassDeliveryTime {
    public int Minute;

    public String DeliveryTime;

    /**
     * The label is stored as given and is not derived from Minute here.
     */
    public ClassDeliveryTime(int Minute, String DeliveryTime) {
        this.Minute = Minute;
        this.DeliveryTime = DeliveryTime;
    }
}
