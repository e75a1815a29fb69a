/*
 * Drives the miniplan, appointment and document screens through MainActivity's drawer, checking
 * what each shows and which intent each tap starts, then checks how failed loads are reported. The
 * first test fills the database with syncAll, and the next two point the app at HomepageStub and
 * pull to refresh; the last closes the database first so the loads fail. After each click the
 * intent is read back with started(main). Toasts are counted across all screens of one activity,
 * so the expected count grows by one per screen opened.
 */
package de.belbefen.minis.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.data.remote.RemoteDataSourceImpl;
import de.belbefen.minis.miniapp.screen.main.MainActivity;
import de.belbefen.minis.miniapp.screen.main.appointment.AppointmentFragment;
import de.belbefen.minis.miniapp.screen.main.document.DocumentFragment;
import de.belbefen.minis.miniapp.screen.main.miniplan.MiniplanFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 4 (miniplan), job 5 (appointments) and job 9 (documents), each opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends AppTestSupport {

    @Test
    public void miniplanShowsDatesOpensPdfsRefreshesAndMails() throws Exception {
        // syncAll must leave both plans and their PDFs behind; the assertTrue on deleting alt.pdf
        // below depends on it.
        syncAll();
        MainActivity main = startMain();
        select(main, R.id.miniplan);
        assertTrue(shown(main) instanceof MiniplanFragment);
        // The change dates may still be empty right after the screen is selected, so the test
        // waits for text before comparing; the new plan's date goes to updated_new and the old
        // one's to updated_old.
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.updated_new).length() > 0);
        assertEquals("Geändert am 01.12.2026", text(main.getWindow().getDecorView(), R.id.updated_new));
        assertEquals("Geändert am 01.11.2026", text(main.getWindow().getDecorView(), R.id.updated_old));

        // Opening the new plan hands neu.pdf to a viewer by a content URI of the app's authority
        // with read permission granted, since the file lies in the app's own files folder.
        main.findViewById(R.id.miniplan_neu).performClick();
        Intent view = started(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.parse("content://de.belbefen.minis.miniapp/files/neu.pdf"), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Deleting alt.pdf, which must exist after the sync, leaves the old plan's button with no
        // file, so a toast comes instead of a viewer intent.
        assertTrue(new File(filesDir(), "alt.pdf").delete());
        main.findViewById(R.id.miniplan_alt).performClick();
        assertEquals("Es wurden noch keine Minipläne heruntergeladen.", ShadowToast.getTextOfLatestToast());

        // Pulling to refresh downloads the deleted PDF again, as the next check shows.
        pull(main.findViewById(R.id.swipe_container));
        assertTrue(new File(filesDir(), "alt.pdf").exists());

        // The mail button starts a chooser wrapping an ACTION_SENDTO intent; the scheme-specific
        // part of that intent's data URI is the bare recipient.
        main.findViewById(R.id.floating_email_miniplan).performClick();
        Intent chooser = started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("miniplan@minis.parish.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void appointmentsSortedWithOptionalPartsRefreshAndOpenCalendar() throws Exception {
        useHomepage();
        MainActivity main = startMain();
        select(main, R.id.termine);
        assertTrue(shown(main) instanceof AppointmentFragment);
        // The rows are read only after this refresh.
        pull(main.findViewById(R.id.appointment_swipe_layout));
        RecyclerView list = main.findViewById(R.id.appointment_rv);
        View second = row(list, 1);
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 is the appointment with only a name and a start date, so every optional view in it
        // must be GONE rather than left empty.
        View first = row(list, 0);
        assertEquals("Sternsingeraktion", text(first, R.id.name_text));
        assertEquals("02.01.2099", text(first, R.id.start_text));
        for (int id : new int[]{R.id.until_text, R.id.end_text, R.id.location_text, R.id.info_text, R.id.infozettel_text, R.id.anmeldung_text}) {
            assertEquals(View.GONE, first.findViewById(id).getVisibility());
        }
        // Row 1 carries every optional part: end, location, leaflet and sign-up addresses, and
        // info text.
        second = row(list, 1);
        assertEquals("15.01.2099", text(second, R.id.end_text));
        assertEquals("Pfarrheim", text(second, R.id.location_text));
        assertEquals("http://minis.parish.example/downloads/treffen.pdf", text(second, R.id.infozettel_text));
        assertEquals("http://minis.parish.example/anmeldung/treffen.html", text(second, R.id.anmeldung_text));
        TextView info = second.findViewById(R.id.info_text);
        // The info text must hold at least two URLSpans, the leaflet link first and a further link
        // from the text second; fewer spans would make the index access throw.
        URLSpan[] links = ((Spanned) info.getText()).getSpans(0, info.length(), URLSpan.class);
        assertEquals("http://minis.parish.example/downloads/treffen.pdf", links[0].getURL());
        assertEquals("http://www.example.org/", links[1].getURL());

        // The calendar icon starts an ACTION_EDIT intent for a calendar event, with extras named
        // as the calendar provider's (title, beginTime, endTime, eventLocation, description).
        second.findViewById(R.id.appointment_icon).performClick();
        Intent event = started(main);
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("Minitreffen", event.getStringExtra("title"));
        // The times are milliseconds, so 90 * 60_000 = 5,400,000 ms is a 90-minute event.
        assertTrue(event.getLongExtra("endTime", 0) - event.getLongExtra("beginTime", 0) == 90 * 60_000L);
        assertEquals("Pfarrheim", event.getStringExtra("eventLocation"));
        // The description begins with an HTML link to the leaflet, so it carries markup, not plain
        // text.
        assertTrue(event.getStringExtra("description").startsWith("<a href=http://minis.parish.example/downloads/treffen.pdf>"));
    }

    @Test
    public void documentsSortedByNameRefreshAndOpenTheirAddress() throws Exception {
        useHomepage();
        MainActivity main = startMain();
        select(main, R.id.zettel);
        assertTrue(shown(main) instanceof DocumentFragment);
        pull(main.findViewById(R.id.document_swipe_layout));
        RecyclerView list = main.findViewById(R.id.document_rv);
        // Rows come sorted by name: "Anmeldung Minitreffen" sorts before "Sommerlager" on the
        // first letter.
        assertEquals("Anmeldung Minitreffen", text(row(list, 0), R.id.zettel_name));
        assertEquals("Sommerlager", text(row(list, 1), R.id.zettel_name));

        // Tapping a document row opens the document's full address with ACTION_VIEW.
        row(list, 1).performClick();
        Intent open = started(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://minis.parish.example/downloads/sommerlager.pdf", open.getDataString());
        // The remote source's infozettel array holds two entries, matching the two rows shown.
        assertEquals(2, RemoteDataSourceImpl.getInstance().getDocuments().getAsJsonArray("infozettel").size());
    }

    /** A load that keeps failing is reported once on each list screen, not retried without end. */
    @Test
    public void failingLoadIsReportedOnceOnEachListScreen() {
        ((App) RuntimeEnvironment.getApplication()).getDaoSession().getDatabase().close();
        // With the database closed before the activity starts, each screen's load fails.
        MainActivity main = startMain();
        // Home's two failing loads give the first two toasts, and the count must then hold at 2.
        toastsStayAt(2); // home's articles and news
        int[] screens = {R.id.miniplan, R.id.termine, R.id.zettel, R.id.minigruppen};
        // Each screen opened adds exactly one toast: miniplan brings the count to 3, appointments
        // to 4, documents to 5 and groups to 6, which toastsStayAt(3 + i) checks.
        for (int i = 0; i < screens.length; i++) {
            select(main, screens[i]);
            toastsStayAt(3 + i);
        }
    }

    /**
     * Waits until at least count toasts are shown, waits again with settle(300), then asserts the
     * count is exactly count, so a load retried after failing shows up as an extra toast.
     */
    private static void toastsStayAt(int count) {
        waitFor(() -> ShadowToast.shownToastCount() >= count);
        settle(300);
        assertEquals(count, ShadowToast.shownToastCount());
    }
}
