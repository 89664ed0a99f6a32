/*
 * Caches timeline items in a local greenDAO table, read back newest first. A constructor runs init
 * to open the database and take the DAO, then empties the table unless keepExisting is true.
 * insertList stores a batch and has the timeline fragment redraw; getLatestDate reports the newest
 * stored date, and deleteFromThisDate removes rows stamped with one exact instant. Failures are
 * caught, mostly with a toast, and readers return null.
 */
package br.com.taltenia.gbapp.business;

import android.content.Context;
import android.widget.Toast;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.fragment.TimelineFragment;
import br.com.taltenia.gbapp.model.TimelineItem;
import br.com.taltenia.gbapp.model.TimelineItemDao;

import java.util.Date;
import java.util.List;

public class TimelineItemBusiness extends Business {

    TimelineItemDao timelineItemDao;

    public TimelineItemBusiness(Context context, boolean keepExisting){
        super(context);

        init();

        if(!keepExisting) {
            deleteAll();
        }
    }

    public void init(){

        initializeDB();

        timelineItemDao = getDaoSession().getTimelineItemDao();

    }

    public void insert(TimelineItem timelineItem){
        try{

            timelineItemDao.insert(timelineItem);

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_timelineitem_business_insert_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void insertList(List<TimelineItem> timelineItems, TimelineFragment fragment){
        try{

            // The whole list goes in one transaction; refreshList runs only after it succeeds, and
            // an exception from either step shows the insert-list toast.
            timelineItemDao.insertInTx(timelineItems);

            fragment.refreshList();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_timelineitem_business_insertlist_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public List<TimelineItem> getAllbyDate(){
        try{

            return timelineItemDao.queryBuilder()
                    .orderDesc(TimelineItemDao.Properties.Data)
                    .list();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_timelineitem_business_getall_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return null;
    }

    public void deleteAll(){
        try{

            timelineItemDao.deleteAll();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_timelineitem_business_deleteall_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public Date getLatestDate(){
        try{

            List<TimelineItem> items = (timelineItemDao.queryBuilder()
                    .orderDesc(TimelineItemDao.Properties.Data)
                    .list());

            System.out.println("LIST SIZE: " + items.size());

            // An empty table makes get(0) throw; the empty catch swallows it without a toast and
            // null is returned.
            return items.get(0).getData();

        } catch (Exception e) {
        }

        return null;
    }

    public void deleteFromThisDate(Date date){
        List<TimelineItem> timelineItems;
        if (date != null) {
            try {
                // eq matches only rows whose stored Data equals the given instant exactly, so a
                // date that differs by one millisecond deletes nothing; failures show the
                // delete-all toast.
                timelineItems = (timelineItemDao.queryBuilder()
                        .where(TimelineItemDao.Properties.Data.eq(date))
                        .list());


                for (TimelineItem timelineItem : timelineItems) {
                    timelineItemDao.delete(timelineItem);
                }


            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.ts_timelineitem_business_deleteall_error, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
