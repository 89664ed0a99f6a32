/*
 * Caches message items in a local greenDAO table and reads them back newest first. A constructor
 * runs init, which opens the database and takes the DAO that every other method uses, then empties
 * the table unless keepExisting is true. insertList stores a batch and has the message fragment
 * redraw; getLatestDate and deleteFromThisDate let a caller find the newest stored date and drop
 * rows from that day onward. Failures are caught, most show a toast, and readers return null
 * instead of throwing.
 */
package br.com.taltenia.gbapp.business;

import android.content.Context;
import android.widget.Toast;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.fragment.MessageFragment;
import br.com.taltenia.gbapp.model.MensagemItem;
import br.com.taltenia.gbapp.model.MensagemItemDao;

import java.util.Date;
import java.util.List;

public class MensagemItemBusiness extends Business {

    MensagemItemDao mensagemItemDao;

    /**
     * With keepExisting false, every row is deleted right after init, so the instance starts from
     * an empty table.
     */
    public MensagemItemBusiness(Context context, boolean keepExisting){
        super(context);

        init();

        if(!keepExisting) {
            deleteAll();
        }
    }

    public void init(){

        initializeDB();

        mensagemItemDao = getDaoSession().getMensagemItemDao();

    }

    public void insert(MensagemItem mensagemItem){
        try{

            mensagemItemDao.insert(mensagemItem);

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_mensagemitem_business_insert_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void insertList(List<MensagemItem> mensagemItems, MessageFragment fragment){
        try{

            // insertInTx writes the whole list in one transaction; refreshList runs only after it
            // returns, and an exception from either step shows the insert-list toast.
            mensagemItemDao.insertInTx(mensagemItems);

            fragment.refreshList();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_mensagemitem_business_insertlist_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public List<MensagemItem> getAllbyDate(){
        try{

            return mensagemItemDao.queryBuilder()
                    .orderDesc(MensagemItemDao.Properties.Data)
                    .list();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_mensagemitem_business_getall_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // Reached only after a failure, so callers get null rather than an empty list.
        return null;
    }

    public void deleteAll(){
        try{

            mensagemItemDao.deleteAll();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_mensagemitem_business_deleteall_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public Date getLatestDate(){
        try{

            List<MensagemItem> items = (mensagemItemDao.queryBuilder()
                    .orderDesc(MensagemItemDao.Properties.Data)
                    .list());

            System.out.println("LIST SIZE: " + items.size());

            // An empty table makes get(0) throw; the empty catch swallows that with no toast, and
            // null is returned.
            return items.get(0).getData();

        } catch (Exception e) {
        }

        return null;
    }

    public void deleteFromThisDate(Date date){
        List<MensagemItem> mensagemItems;
        if (date != null) {
            try {
                // A copy of the caller's Date, without milliseconds, is set to the start of that
                // day in the local time zone: 14:35:20.500 becomes 00:00:00.000.
                date = new Date(date.getTime() / 1000 * 1000);
                date.setHours(0);
                date.setMinutes(0);
                date.setSeconds(0);

                // Both bounds are inclusive and the upper one is the moment of the query, so rows
                // dated later than now are kept.
                mensagemItems = (mensagemItemDao.queryBuilder()
                        .where(MensagemItemDao.Properties.Data.between(date, new Date()))
                        .list());


                for (MensagemItem mensagemItem : mensagemItems) {
                    mensagemItemDao.delete(mensagemItem);
                }


            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.ts_mensagemitem_business_deleteall_error, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
