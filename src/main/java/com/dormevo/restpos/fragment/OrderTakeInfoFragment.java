/*
 * Sets the date range once, in onCreate, from DateTimeHelper's business hours. Subclasses then
 * read and change pairFirst and pairSecond for their searches.
 */
package com.dormevo.restpos.fragment;

import android.os.Bundle;

import model.DateTimeHelper;

/**
 * Base of the list fragments that search by a date and time range (receipts, reports, settlements,
 * reward records, working hours, inventory records). The range starts as the current business day
 * of the company (its opening to its closing time).
 */
public abstract class OrderTakeInfoFragment extends BaseFragment {

    /** Start of the range, "yyyy-MM-dd HH:mm". */
    protected String pairFirst;
    /** End of the range, "yyyy-MM-dd HH:mm". */
    protected String pairSecond;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Element 0 is the start of the range and element 1 its end.
        String[] businessHours = DateTimeHelper.getBusinessHours();
        pairFirst = businessHours[0];
        pairSecond = businessHours[1];
    }
}
