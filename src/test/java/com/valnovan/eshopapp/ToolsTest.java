/*
 * Checks Tools' number formats and basket sum directly, with no screens. The format test runs
 * under a Persian locale, and the sum test fills MainActivity's static basket, which the base
 * class's @Before empties first.
 */
package com.valnovan.eshopapp;

import com.valnovan.eshopapp.OrderItem.ClassOrderItem;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The rules the screens' numbers rest on: Tools' formats and the basket sum. */
public class ToolsTest extends ShopTestBase {

    @Test
    public void formatsGroupAndKeepAtMostTwoDecimalsInLatinDigitsWhateverTheLocale() {
        // The default locale becomes fa-IR and is restored in finally. This shows that digits and
        // separators don't follow the locale, and later tests keep the old default.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            assertEquals("1,250,000", Tools.DoubleToString(1250000));
            // DoubleToString groups thousands with commas and rounds to two decimals, so 1234.567
            // becomes 1,234.57; NumberToString drops a zero fraction and does not group.
            assertEquals("1,234.57", Tools.DoubleToString(1234.567));
            assertEquals("0", Tools.DoubleToString(0));
            assertEquals("-35,000", Tools.DoubleToString(-35000));
            assertEquals("2", Tools.NumberToString(2.0));
            assertEquals("1.5", Tools.NumberToString(1.5));
            assertEquals("1250000", Tools.NumberToString(1250000));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void basketSumIsPriceLessDiscountPlusDuesAndTaxTimesTotal() {
        // An empty basket sums to 0.
        assertEquals(0, Tools.GetSumPrice(), 0);
        MainActivity.BasketClassOrderItem.add(line(220000, 20000, 6000, 12000, 2));   // 2 × 218,000
        MainActivity.BasketClassOrderItem.add(line(90000, 0, 0, 0, 6));               // 6 × 90,000
        MainActivity.BasketClassOrderItem.add(line(180000, 36000, 0, 0, 0.5));        // 0.5 × 144,000
        // 436,000 + 540,000 + 72,000 = 1,048,000. The 0.5 total shows that a line's quantity can
        // be fractional.
        assertEquals(436000 + 540000 + 72000, Tools.GetSumPrice(), 0.001);
    }

    /**
     * Only the pricing fields are set; ItemCode stays unset because the sum does not use it.
     */
    private static ClassOrderItem line(double price, double discount, double dues, double tax, double total) {
        ClassOrderItem item = new ClassOrderItem();
        item.Price = price;
        item.Discount = discount;
        item.Dues = dues;
        item.Tax = tax;
        item.Total = total;
        return item;
    }
}
