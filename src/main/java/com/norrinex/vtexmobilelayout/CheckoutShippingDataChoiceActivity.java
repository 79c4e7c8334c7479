/*
 * Turns an Sla's delivery windows into a month calendar and saves the window the user picks.
 * setupView groups the windows by calendar day and then groups the days by month. It pads each
 * month with blank days between the delivery days and before the first one, so days line up under
 * Sunday-first weekday columns. It then flattens everything into DateDisplay items for a
 * seven-column grid. Tapping a day with windows opens DialogSelectDeliveryWindows. The chosen
 * window's index in the Sla is saved to Storage, and the payment methods screen opens with the
 * simulation. If reading the extras or building the grid throws, the screen is left.
 */
package com.norrinex.vtexmobilelayout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.ShippingDataChoiceAdapter;
import com.norrinex.vtexmobilelayout.dialogs.DialogSelectDeliveryWindows;
import com.norrinex.vtexmobilelayout.models.DateDisplay;
import com.norrinex.vtexmobilelayout.models.ShippingDay;
import com.norrinex.vtexmobilelayout.models.ShippingMonth;
import com.norrinex.vtexmobilelayout.storage.Storage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.lanvabex.mobfirstvtexcheckout.models.DeliveryWindow;
import com.lanvabex.mobfirstvtexcheckout.models.SimulationReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.Sla;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CheckoutShippingDataChoiceActivity extends FragmentActivity {

    /**
     * Months in order of first appearance, each holding its days after the gap filling and week
     * padding have been added.
     */
    private ArrayList<ShippingMonth> shippingMonths;
    private SimulationReturnObject simulationReturnObject;
    /**
     * Source of the calendar's windows and of the index saved in setDeliveryWindows.
     */
    private Sla sla;
    private ShippingDataChoiceAdapter shippingDataChoiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_shipping_data_choice);

        setActionBar();

        try {

            this.simulationReturnObject = (SimulationReturnObject) getIntent().getSerializableExtra(SimulationReturnObject.class.toString());
            this.sla = (Sla) getIntent().getSerializableExtra(Sla.class.toString());

            setupView();

        } catch (Exception e) {
            onBackPressed();

            //TODO: MSG PARA USUARIO! ///o\\
        }

    }

    private void setActionBar() {
        HelperActionBars actionBars = new HelperActionBars();
        actionBars.configureActionCheckoutActionBar(this, 3);
    }

    private void setupView() {

        // Days are kept in the order their first window appears in the Sla, and each day collects
        // every window that starts on that date.
        ArrayList<ShippingDay> baseShippingDatesSortedByDays = new ArrayList<>();

        for (DeliveryWindow deliveryWindow : sla.availableDeliveryWindow()) {

            boolean isDateOnDays = false;

            for (ShippingDay shippingDay : baseShippingDatesSortedByDays) {
                // Linear search over the days found so far, so two windows on one date share a
                // ShippingDay whose base date is the first window's start.
                if (isDateOnSameDay(shippingDay.getBaseDate(), deliveryWindow.getStartDateUtc().getTime())) {

                    isDateOnDays = true;

                    shippingDay.addDates(deliveryWindow.getStartDateUtc().getTime());
                    shippingDay.addDeliveryWindows(deliveryWindow);

                    break;

                }
            }

            if (!isDateOnDays) {
                ShippingDay shippingDay = new ShippingDay();
                shippingDay.setBaseDate(deliveryWindow.getStartDateUtc().getTime());
                shippingDay.addDates(deliveryWindow.getStartDateUtc().getTime());
                shippingDay.addDeliveryWindows(deliveryWindow);
                baseShippingDatesSortedByDays.add(shippingDay);
            }
        }

        shippingMonths = new ArrayList<>();

        // The same grouping one level up: a month's base day is the first day seen in that month.
        for (ShippingDay shippingDay : baseShippingDatesSortedByDays) {

            boolean isDateOnMonth = false;

            for (ShippingMonth shippingMonth : shippingMonths) {
                if (isDateOnSameMonth(shippingMonth.getShippingDayBase().getBaseDate(), shippingDay.getBaseDate())) {

                    isDateOnMonth = true;

                    shippingMonth.addShippingDates(shippingDay);

                    break;

                }
            }

            if (!isDateOnMonth) {

                ShippingMonth shippingMonth = new ShippingMonth();
                shippingMonth.setShippingDayBase(shippingDay);
                shippingMonth.addShippingDates(shippingDay);
                shippingMonths.add(shippingMonth);

            }

        }

        for (ShippingMonth shippingMonth : shippingMonths) {
            // Gaps are filled first and the week padding is added after, so the padding is
            // measured from the first real day of the month.
            shippingMonth.setShippingDates(insertGapsDay(shippingMonth.getShippingDates(), 0));
            shippingMonth.setShippingDates(insertDaysOnWeek(shippingMonth.getShippingDates()));
        }

        ArrayList<DateDisplay> list = new ArrayList<>();

        for (ShippingMonth shippingMonth : shippingMonths) {

            DateDisplay displayHeader1 = new DateDisplay();
            displayHeader1.setTitle(getMonthFromDate(shippingMonth.getShippingDayBase().getBaseDate()));
            // The types drive the grid: 1 is a full-width month header, 2 a weekday label, 3 a day
            // with windows and 4 a day without.
            displayHeader1.setType(1);
            list.add(displayHeader1);

            // Seven labels make one grid row, starting on Sunday to match the padding from
            // insertDaysOnWeek.
            for (int i = 0; i < 7; i++) {
                DateDisplay display = getDisplaySubHeaderToDay(i);
                list.add(display);
            }

            for (ShippingDay shippingDay : shippingMonth.getShippingDates()) {

                DateDisplay displayDate = new DateDisplay();
                String day = getDayFromDate(shippingDay.getBaseDate());
                displayDate.setTitle(day);

                // insertGapsDay and insertDaysOnWeek never call addDeliveryWindows on their filler
                // days, so those days fall to type 4 when the list stays null.
                if (shippingDay.getDeliveryWindows() != null) {
                    displayDate.setShippingDay(shippingDay);
                    displayDate.setType(3);
                } else {
                    displayDate.setType(4);
                }

                list.add(displayDate);

            }
        }

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_checkout_shipping_methods_recycler_view);
        shippingDataChoiceAdapter = new ShippingDataChoiceAdapter(this, list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a cell whose tag is a ShippingDay with windows opens the dialog; any other
                // cell does nothing.
                if (v.getTag() != null) {

                    ShippingDay shippingDay = (ShippingDay) v.getTag();

                    if (shippingDay.getDeliveryWindows() != null) {

                        FragmentManager fragmentManager = getSupportFragmentManager();
                        DialogSelectDeliveryWindows deliveryWindows = new DialogSelectDeliveryWindows();
                        deliveryWindows.setDeliveryWindows(shippingDay.getDeliveryWindows());
                        deliveryWindows.setDeliveryWindowsListener(new DialogSelectDeliveryWindows.DeliveryWindowsListener() {
                            @Override
                            public void onDeliveryWindowsClick(DeliveryWindow deliveryWindow) {
                                setDeliveryWindows(deliveryWindow);
                            }
                        });
                        // The class name serves only as the dialog's fragment tag.
                        deliveryWindows.show(fragmentManager, DeliveryWindow.class.toString());
                    }

                }

            }
        });

        // Seven spans, one per weekday column.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(shippingDataChoiceAdapter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                int type = shippingDataChoiceAdapter.getItemViewType(position);

                int spanSize;

                // month headers take the whole row
                if (type == 1) {
                    spanSize = gridLayoutManager.getSpanCount();
                } else {
                    spanSize = 1;
                }

                return spanSize;
            }
        });

        // Hidden only after the grid is built; on an exception the bar stays visible while the
        // screen is left.
        findViewById(R.id.activity_checkout_shipping_methods_progressbar).setVisibility(View.GONE);

    }

    //region Window Set

    private void setDeliveryWindows(DeliveryWindow deliveryWindow) {

        int index = -1;

        // The dialog returns a DeliveryWindow, and its position is found by matching both the
        // start and end times. The index stays -1 if no window matches.
        for (int i = 0; i < sla.availableDeliveryWindow().size(); i++) {

            DeliveryWindow dw = (DeliveryWindow) sla.availableDeliveryWindow().get(i);

            if (deliveryWindow.getStartDateUtc().compareTo(dw.getStartDateUtc()) == 0) {
                if (deliveryWindow.getEndDateUtc().compareTo(dw.getEndDateUtc()) == 0) {
                    index = i;
                    break;
                }
            }
        }

        // Only the index is stored; the payment screen receives the simulation, not the window.
        Storage.saveDeliveryWindowsIndex(this, index);

        HelperAnimations.callCheckoutPaymentsMethods(this, this.simulationReturnObject);
    }

    //endregion

    //region Action Bar

    public void onReturnPressed(View view) {
        onBackPressed();
    }

    public void onClosePressed(View view) {
        // Marks success before leaving, so the caller can close as well.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        HelperAnimations.callTransitionOutPosition(this);
    }

    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK for request code 1001 closes this screen and reports success to its own
        // caller.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //region Utils

    public static boolean isDateOnSameDay(Date date, Date toCompare) {
        // Compares the formatted year, month and day in the default time zone, so two instants
        // hours apart on the same local date match.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return dateFormat.format(date).equalsIgnoreCase(dateFormat.format(toCompare));
    }

    public static boolean isDateOnSameMonth(Date date, Date toCompare) {
        // The same string comparison with year and month only, so the 3rd and the 29th of one
        // month match.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        return dateFormat.format(date).equalsIgnoreCase(dateFormat.format(toCompare));
    }

    //endregion

    //region Utils For Display

    public static String getMonthFromDate(Date date) {
        // Month abbreviation and year in the device locale, used as the month header text.
        DateFormat dateFormat = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Two-digit day of the month, used as the title of a day cell.
     */
    public static String getDayFromDate(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("dd", Locale.getDefault());
        return dateFormat.format(date);
    }

    public static String getHourFromDate(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // UTC here, unlike the other helpers, which format in the default time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    public static DateDisplay getDisplaySubHeaderToDay(int day) {
        DateDisplay display = new DateDisplay();
        // Any day outside 0 to 6 leaves the title unset.
        display.setType(2);

        // 0 is Sunday, 6 is Saturday
        switch (day) {
            case 0:
                display.setTitle("DOM");
                break;
            case 1:
                display.setTitle("SEG");
                break;
            case 2:
                display.setTitle("TER");
                break;
            case 3:
                display.setTitle("QUA");
                break;
            case 4:
                display.setTitle("QUI");
                break;
            case 5:
                display.setTitle("SEX");
                break;
            case 6:
                display.setTitle("SAB");
                break;
        }

        return display;
    }

    /**
     * Pads the start of a month so its first day lands under its weekday column. The list is
     * changed in place and returned. Every month holds at least one day, so get(0) has an element.
     */
    public static ArrayList<ShippingDay> insertDaysOnWeek(ArrayList<ShippingDay> baseShippingDatesSortedByDays) {

        ArrayList<ShippingDay> returnShippingDays = baseShippingDatesSortedByDays;

        ShippingDay shippingDay = returnShippingDays.get(0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(shippingDay.getBaseDate());

        // Calendar counts Sunday as 1, so this is the number of cells before the first day; a
        // Sunday gives 0 and adds nothing.
        int dax = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        for (int i = dax; i > 0; i--) {

            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(shippingDay.getBaseDate());

            // For a first day on Wednesday, DAY_OF_WEEK is 4 and dax is 3, so i = 3, 2, 1 moves
            // back 1, 2 and 3 days. Each day is inserted at the front, giving Sunday, Monday,
            // Tuesday, Wednesday.
            calendar1.add(Calendar.DAY_OF_MONTH, i - calendar1.get(Calendar.DAY_OF_WEEK));

            ShippingDay add = new ShippingDay();
            add.setBaseDate(calendar1.getTime());

            returnShippingDays.add(0, add);

        }

        return returnShippingDays;

    }

    /**
     * Recursively fills missing dates between neighbouring days of one month, starting at index i.
     * It compares day-of-month numbers, so it expects ascending days; a difference below 2,
     * including a negative one, counts as no gap. The list is changed in place and returned.
     */
    public static ArrayList<ShippingDay> insertGapsDay(ArrayList<ShippingDay> baseShippingDatesSortedByDays, int i) {

        ArrayList<ShippingDay> shippingDays = baseShippingDatesSortedByDays;

        if (i < shippingDays.size() - 1) {

            ShippingDay shippingDay = shippingDays.get(i);
            ShippingDay shippingDayNext = shippingDays.get(i + 1);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(shippingDay.getBaseDate());

            int dayBase = calendar.get(Calendar.DAY_OF_MONTH);

            Calendar nextCalendar = Calendar.getInstance();
            nextCalendar.setTime(shippingDayNext.getBaseDate());

            int nextDay = nextCalendar.get(Calendar.DAY_OF_MONTH);

            int diff = nextDay - dayBase;


            if (2 > diff) {
                insertGapsDay(shippingDays, i + 1);
            } else {

                // For days 5 and 8 the difference is 3, so the 6th and 7th are inserted at i + 1
                // and i + 2.
                for (int x = 1; x < diff; x++) {

                    Calendar newDay = Calendar.getInstance();
                    newDay.setTime(shippingDay.getBaseDate());

                    newDay.add(Calendar.DAY_OF_MONTH, x);

                    ShippingDay shippingDayTmp = new ShippingDay();

                    shippingDayTmp.setBaseDate(newDay.getTime());

                    shippingDays.add(i + x, shippingDayTmp);

                }

                // Recurses on the same index: the next day is now adjacent, so the following call
                // moves on by one.
                insertGapsDay(shippingDays, i);

            }

        }
        return shippingDays;
    }

    //endregion

}
