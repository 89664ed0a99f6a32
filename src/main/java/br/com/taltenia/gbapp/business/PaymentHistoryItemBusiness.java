/*
 * Holds payment history items in a local greenDAO table that is emptied each time an instance is
 * built. insertList stores a batch and redraws the payment fragment; readers return rows by final
 * date, rows with status "1", or the day after the latest final date as text. Errors are caught
 * and shown as toasts, and the readers then return null.
 */
package br.com.taltenia.gbapp.business;

import android.content.Context;
import android.widget.Toast;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.fragment.PaymentHistoryFragment;
import br.com.taltenia.gbapp.model.PaymentHistoryItem;
import br.com.taltenia.gbapp.model.PaymentHistoryItemDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PaymentHistoryItemBusiness extends Business {

    PaymentHistoryItemDao paymentHistoryItemDao;

    public PaymentHistoryItemBusiness(Context context) {
        super(context);

        init();

        // Deletion here is unconditional, so every new instance discards what an earlier one
        // stored.
        deleteAll();
    }

    public void init() {

        initializeDB();

        paymentHistoryItemDao = getDaoSession().getPaymentHistoryItemDao();
    }

    public void insert(PaymentHistoryItem paymentHistoryItem) {
        try {

            paymentHistoryItemDao.insert(paymentHistoryItem);

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_payment_history_item_business_insert_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void insertList(List<PaymentHistoryItem> paymentHistoryItems, PaymentHistoryFragment fragment) {
        try {

            // One transaction covers the whole list; refreshList is called only if it succeeds,
            // and an exception from either step shows the insert-list toast.
            paymentHistoryItemDao.insertInTx(paymentHistoryItems);

            fragment.refreshList();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_payment_history_item_business_insertlist_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public List<PaymentHistoryItem> getAllbyDate() {
        try {

            return paymentHistoryItemDao.queryBuilder()
                    .orderDesc(PaymentHistoryItemDao.Properties.Data_final)
                    .list();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_payment_history_item_business_getall_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return null;
    }

    public List<PaymentHistoryItem> getAllFuture() {
        try {

            return paymentHistoryItemDao.queryBuilder()
                    .where(PaymentHistoryItemDao.Properties.Status.eq("1"))
                    .list();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_payment_history_item_business_getall_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return null;
    }

    public String getLastPaymentDate(){
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            // The newest Data_final is read; on an empty table unique() gives null, getData_final
            // then throws, and the catch shows the toast and returns null.
            Date date = paymentHistoryItemDao.queryBuilder()
                    .orderDesc(PaymentHistoryItemDao.Properties.Data_final)
                    .limit(1)
                    .unique().getData_final();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Adding one day rolls over month and year: a last final date on the last day of a
            // month gives the first of the next month. Formatting uses the default time zone.
            calendar.add(Calendar.DAY_OF_YEAR, 1);

            return sdf.format(calendar.getTime());

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_payment_history_item_business_getlast_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return null;
    }

    public void deleteAll() {
        try {

            paymentHistoryItemDao.deleteAll();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_payment_history_item_business_deleteall_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
