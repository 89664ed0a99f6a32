/*
 * One Robolectric flow over the transfers of matricula 1001, which starts with one pending
 * transfer. The test cancels that transfer from the history list and checks both the server's
 * stored status and the redrawn row. It then opens the request screen from the history, picks the
 * Litoral school in the dialog, submits, and checks that the history holds the new pending
 * transfer after the cancelled one. history opens the list from the drawer and waits for a row
 * count; row binds a row view directly through the adapter.
 */
package br.com.taltenia.gbapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import br.com.taltenia.gbapp.Harness;
import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;

public class TransferTest extends Harness {

    @Test
    public void cancelPendingAndRequestTransferToAnotherSchool() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        TransferHistoryFragment history = history(main, 1);
        View row = row(history, 0);
        assertEquals("De: Academia Centro Ltda", text(row, R.id.tv_transfer_de));
        assertEquals("Para: Academia Paulista Ltda", text(row, R.id.tv_transfer_para));
        assertEquals(main.getString(R.string.tv_transfer_status_um), text(row, R.id.tv_transfer_status));
        // Kept to detect the reload: the wait below ends only when the fragment holds a different
        // list object, so a reload that refilled the same list in place would never end it.
        List<?> before = history.getTransferencias();
        click(row.findViewById(R.id.bt_transfer_cancel));
        waitFor(() -> history.getTransferencias() != before);
        assertEquals(main.getString(R.string.tv_transfer_canceled), ShadowToast.getTextOfLatestToast());
        // The server stores "4" on cancel and lists a student's transfers oldest first.
        assertEquals(Arrays.asList("4"), server.transferencias("1001"));
        // Rebound after the reload, since the old row view still shows the earlier data.
        row = row(history, 0);
        assertEquals(main.getString(R.string.tv_transfer_status_quatro), text(row, R.id.tv_transfer_status));
        assertEquals(View.GONE, row.findViewById(R.id.bt_transfer_cancel).getVisibility());

        click(history.getView().findViewById(R.id.bt_transfer));
        TransferFragment transfer = shown(main, TransferFragment.class);
        View school = transfer.getView().findViewById(R.id.ll_transfer_school);
        // The school row answers taps once the server's school list has arrived.
        waitFor(school::hasOnClickListeners);
        click(school);
        AlertDialog schools = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(schools).getItems());
        assertEquals(2, items.size());
        // The test does not fix the order of the dialog's items, so it taps whichever item starts
        // with Academia Litoral.
        shadowOf(schools).clickOnItem(items.get(0).toString().startsWith("Academia Litoral") ? 0 : 1);
        assertEquals("Academia Litoral Ltda", text(transfer, R.id.tv_transfer_school));
        click(transfer.getView().findViewById(R.id.bt_request_transfer));
        shown(main, HomeFragment.class);
        assertEquals(main.getString(R.string.ts_transfer_sucess), ShadowToast.getTextOfLatestToast());
        // There are two transfers now. The new one is second because the server appends it after
        // the cancelled one.
        row = row(history(main, 2), 1);
        assertEquals("Para: Academia Litoral Ltda", text(row, R.id.tv_transfer_para));
        assertEquals(main.getString(R.string.tv_transfer_status_um), text(row, R.id.tv_transfer_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.bt_transfer_cancel).getVisibility());
    }

    /** Opens the transfer history from the drawer and waits for that many transfers. */
    private static TransferHistoryFragment history(MainActivity main, int count) {
        drawer(main, R.string.menu_item_title15);
        TransferHistoryFragment f = shown(main, TransferHistoryFragment.class);
        // Waits for exactly count rows, so a list that already holds more never satisfies it.
        waitFor(() -> f.getTransferencias().size() == count);
        return f;
    }

    /** Binds one row of the history list, as the list does on screen. */
    private static View row(TransferHistoryFragment f, int i) {
        RecyclerView rv = f.getView().findViewById(R.id.rv_transfer_history);
        // A fresh holder of view type 0 is bound to position i, so the row is read without
        // depending on what the RecyclerView has laid out. This assumes every row uses type 0.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }
}
