/*
 * Drives the More tab's screens the way a user would: it logs in once, switches to the More tab,
 * taps a row of its list, and then works the screen that row opens. It checks both what each
 * screen shows and what the inherited server field holds afterwards. openFromMore, rowView, rows
 * and tap are shared by every test. Each test relies on fixed row positions in the More list: 0
 * personal info, 1 message centre, 3 notification settings, 4 feedback, 5 FAQ and 6 about. Each
 * tap idles the main looper so that every step sees the finished result of the one before.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelralia.hdg.linkhome.AppTestCase;
import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.activity.MainActivity;
import com.pelralia.hdg.linkhome.ui.activity.TermsOfServiceActivity;
import com.pelralia.hdg.linkhome.ui.fragment.MoreFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The More tab's screens, reached through its list as a user would, against the stand-in server. */
public class MoreJobsTest extends AppTestCase {

    /**
     * The same address is used to log in, as the expected account text, and as the mailbox the
     * server posts messages and feedback replies to.
     */
    private static final String USER = "ann@example.com";

    /**
     * Set by logIn and null before it. JUnit 4 creates a new test instance for each test method,
     * so every test starts logged out and logs in once.
     */
    private MainActivity main;

    /** A new user logs in (once) and opens the More tab. */
    private void logIn() throws Exception {
        // The null check lets a test call logIn itself (for example, to post messages before
        // opening a screen) and still call openFromMore, which calls logIn again without a second
        // login. After login, tab index 3 is selected.
        if (main == null) {
            main = startLoggedIn(USER, "Secret123");
            ((FragmentTabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(3);
        }
    }

    /** Taps row {@code row} of the More tab; returns the screen it opens. */
    private <A extends Activity> A openFromMore(int row, Class<A> screen) throws Exception {
        logIn();
        // The fragment is looked up by its "More" tag on every poll, and the lambda yields null
        // until both the fragment and its view exist. Reading the list any earlier would throw.
        RecyclerView list = waitFor(() -> {
            MoreFragment more = (MoreFragment) main.getSupportFragmentManager().findFragmentByTag("More");
            return more == null || more.getView() == null ? null : (RecyclerView) more.getView().findViewById(R.id.more_rv);
        });
        tap(rowView(list, row, R.id.root_view));
        return next(main, screen);
    }

    /** The view {@code id} in the row at {@code position}, scrolled to as a user would. */
    private static View rowView(RecyclerView list, int position, int id) throws Exception {
        // Scrolling first makes the RecyclerView lay out and bind the row.
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, which is why
        // the lookup is polled.
        list.scrollToPosition(position);
        return waitFor(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView.findViewById(id);
        });
    }

    /** The texts of view {@code id} in the rows the list shows, once it shows {@code count} rows. */
    private static List<String> rows(RecyclerView list, int count, int id) throws Exception {
        // Waits for the exact count, not for at least that many. After two of three messages are
        // deleted, rows(list, 1, ...) waits until the adapter drops to one row, then reads each
        // row through rowView so off-screen rows are scrolled into view first.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            texts.add(((TextView) rowView(list, i, id)).getText().toString());
        }
        return texts;
    }

    /** A finger's tap, once the previous one is handled (the app's click listeners drop taps until then). */
    private static void tap(View view) {
        // DOWN and UP share one timestamp and the point (1, 1), which lies inside any view at
        // least 2 px wide and high. View.onTouchEvent only posts the click on UP, so the idle
        // after the events is what runs the click listener.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether view {@code id} is on screen: it and every container above it are visible. */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses OK on the dialog titled {@code title} once it shows. */
    private static void pressPositive(Activity activity, int title) throws Exception {
        // getLatestAlertDialog only gives the newest dialog, so the poll waits until the newest
        // one is showing and its title matches. This waits out a different dialog, such as a
        // loading one, that is on screen first. A null title becomes the text "null" and never
        // matches.
        AlertDialog dialog = waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest.isShowing()
                    && activity.getString(title).equals(String.valueOf(shadowOf(latest).getTitle())) ? latest : null;
        });
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void personalInfoShowsAccountAndTimeZoneAndOpensItsScreens() throws Exception {
        // Row 0 opens personal info. The account text must equal the login address, and the time
        // zone text must equal the JVM default zone's ID.
        PersonalInfoActivity info = openFromMore(0, PersonalInfoActivity.class);
        assertEquals(USER, text(info, R.id.personal_account));
        assertEquals(TimeZone.getDefault().getID(), text(info, R.id.personal_time_zone));

        tap(info.findViewById(R.id.btn_change_pwd));
        // Only checks that the change-password screen opens. The delete button tapped next belongs
        // to info, the earlier screen.
        next(info, ChangePwdActivity.class);

        tap(info.findViewById(R.id.btn_delete_account));
        pressPositive(info, R.string.do_you_confirm_to_delete_your_account);
        // After the deletion is confirmed, the only outcome checked is that a fragment tagged
        // "DeviceName" appears in info's fragment manager.
        assertNotNull(waitFor(() -> info.getSupportFragmentManager().findFragmentByTag("DeviceName")));
    }

    @Test
    public void messageCentreListsNewestFirstDeletesSeveralAndShowsEmpty() throws Exception {
        logIn();
        // Posted after login but before the centre opens, so its first load includes all three
        // messages. Newest first then puts "third" on top.
        server.postMessage(USER, "Alarm Mode", "first");
        server.postMessage(USER, "Alarm Mode", "second");
        server.postMessage(USER, "Alarm Mode", "third");

        MsgCenterActivity centre = openFromMore(1, MsgCenterActivity.class);
        RecyclerView list = centre.findViewById(R.id.msg_rv);
        assertEquals(Arrays.asList("third", "second", "first"), rows(list, 3, R.id.msg_content));
        // The select-all and delete controls stay hidden until the delete menu item switches the
        // list into edit mode.
        assertFalse(shown(centre, R.id.choose_all_btn) || shown(centre, R.id.msg_delete_btn));

        shadowOf(centre).clickMenuItem(R.id.delete);
        assertTrue(shown(centre, R.id.choose_all_btn) && shown(centre, R.id.msg_delete_btn));
        // Rows 0 and 2 hold "third" and "first", so deleting them should leave only "second".
        tap(rowView(list, 0, R.id.msg_delete_checkbox));
        tap(rowView(list, 2, R.id.msg_delete_checkbox));
        tap(centre.findViewById(R.id.msg_delete_btn));
        assertEquals(Arrays.asList("second"), rows(list, 1, R.id.msg_content));

        // A fresh open from the More tab still shows only "second", so the deletion outlasts the
        // screen that made it.
        centre = openFromMore(1, MsgCenterActivity.class);
        list = centre.findViewById(R.id.msg_rv);
        assertEquals(Arrays.asList("second"), rows(list, 1, R.id.msg_content));
        shadowOf(centre).clickMenuItem(R.id.delete);
        // With one message left, select-all checks just that row, and deleting it leaves the list
        // empty for the next open.
        tap(centre.findViewById(R.id.choose_all_btn));
        tap(centre.findViewById(R.id.msg_delete_btn));

        MsgCenterActivity empty = openFromMore(1, MsgCenterActivity.class);
        // The empty-state check waits for the refresh spinner to stop, so it judges the result of
        // the load and not the moment before the first answer.
        waitFor(() -> !((SwipeRefreshLayout) empty.findViewById(R.id.refresh_layout)).isRefreshing());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_message_view).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.msg_rv).getVisibility());
    }

    @Test
    public void notificationSettingIsReadFromTheServerAndChanged() throws Exception {
        NotificationActivity notice = openFromMore(3, NotificationActivity.class);
        CheckBox app = notice.findViewById(R.id.cb_link_home_app);
        CheckBox email = notice.findViewById(R.id.cb_link_register_email);
        // Both boxes start checked once the screen has read the setting. The wait is needed
        // because the boxes are set after the screen opens.
        waitFor(() -> app.isChecked() && email.isChecked());

        // Unchecks only the e-mail box. Saving from the menu is expected to close the screen,
        // which the next wait checks.
        tap(email);
        shadowOf(notice).clickMenuItem(R.id.save);
        waitFor(notice::isFinishing);

        // Reopening reads the setting again, so the app box staying checked and the e-mail box
        // staying clear show that the save changed only the e-mail setting.
        NotificationActivity again = openFromMore(3, NotificationActivity.class);
        waitFor(() -> ((CheckBox) again.findViewById(R.id.cb_link_home_app)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_link_register_email)).isChecked());
    }

    @Test
    public void emptyFeedbackIsRefusedByTheScreen() throws Exception {
        FeedbackListActivity feedbacks = openFromMore(4, FeedbackListActivity.class);
        tap(feedbacks.findViewById(R.id.add_feedback));
        FeedbackActivity write = next(feedbacks, FeedbackActivity.class);
        ((TextView) write.findViewById(R.id.message)).setText("   ");
        // The newest dialog is recorded before the tap. assertSame then proves the submit tap
        // created no new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(write.findViewById(R.id.submit));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog()); // neither loading nor "sent"
        assertFalse(write.isFinishing());
    }

    @Test
    public void feedbackIsSentListedOpenedWithItsReplyAndDeleted() throws Exception {
        // Each feedback is written from a freshly opened list and form. The form must show the
        // dialog titled sended_successfully and close after OK before the next one starts.
        for (String content : new String[]{"lamp flickers", "bell too quiet", "timer late"}) {
            FeedbackListActivity feedbacks = openFromMore(4, FeedbackListActivity.class);
            tap(feedbacks.findViewById(R.id.add_feedback));
            FeedbackActivity write = next(feedbacks, FeedbackActivity.class);
            ((TextView) write.findViewById(R.id.message)).setText(content);
            tap(write.findViewById(R.id.submit));
            pressPositive(write, R.string.sended_successfully);
            waitFor(write::isFinishing);
        }

        FeedbackListActivity feedbacks = openFromMore(4, FeedbackListActivity.class);
        RecyclerView list = feedbacks.findViewById(R.id.rv_feedback);
        // Unlike the message centre, the feedback list is expected oldest first, in the order the
        // feedbacks were sent.
        assertEquals(Arrays.asList("lamp flickers", "bell too quiet", "timer late"), rows(list, 3, R.id.feedback_content));
        // Reads the list activity's own feedbacks field. Index 0 is "lamp flickers", which gets a
        // reply after the list has loaded, so the detail screen must fetch the reply itself.
        server.replyFeedback(USER, feedbacks.feedbacks.get(0).getId(), "Support", "A new firmware fixes it");

        tap(rowView(list, 0, R.id.root_view));
        FeedbackDetailActivity detail = next(feedbacks, FeedbackDetailActivity.class);
        waitFor(() -> text(detail, R.id.reply_content).equals("A new firmware fixes it"));
        assertEquals("lamp flickers", text(detail, R.id.feedback_content));
        assertEquals("Support", text(detail, R.id.reply_person));
        assertTrue(shown(detail, R.id.reply_content));
        // Deleting from the detail screen is expected to close it, and the next open must list
        // only the two that remain.
        tap(detail.findViewById(R.id.feedback_delete));
        waitFor(detail::isFinishing);

        feedbacks = openFromMore(4, FeedbackListActivity.class);
        list = feedbacks.findViewById(R.id.rv_feedback);
        assertEquals(Arrays.asList("bell too quiet", "timer late"), rows(list, 2, R.id.feedback_content));
        tap(rowView(list, 0, R.id.root_view));
        FeedbackDetailActivity unreplied = next(feedbacks, FeedbackDetailActivity.class);
        waitFor(() -> text(unreplied, R.id.feedback_content).equals("bell too quiet"));
        // Feedback with no reply keeps its reply fields hidden.
        assertFalse(shown(unreplied, R.id.reply_content)); // no reply: no reply fields
        // The list starts outside edit mode, and the delete menu item shows select-all and delete.
        assertFalse(shown(feedbacks, R.id.choose_all_btn) || shown(feedbacks, R.id.feedback_delete_btn));
        shadowOf(feedbacks).clickMenuItem(R.id.delete);
        assertTrue(shown(feedbacks, R.id.choose_all_btn) && shown(feedbacks, R.id.feedback_delete_btn));
        tap(rowView(list, 0, R.id.feedback_delete_checkbox));
        tap(rowView(list, 1, R.id.feedback_delete_checkbox));
        tap(feedbacks.findViewById(R.id.feedback_delete_btn));
        // feedbacks was reassigned above, so it is not effectively final and the lambda cannot
        // capture it. The final copy gives the lambda a variable it may use.
        FeedbackListActivity emptied = feedbacks;
        waitFor(() -> !shown(emptied, R.id.feedback_delete_btn)); // out of edit mode

        FeedbackListActivity empty = openFromMore(4, FeedbackListActivity.class);
        // Waits for the list to hide, which happens once the reload finds nothing, and then
        // expects the no-feedback view in its place.
        waitFor(() -> empty.findViewById(R.id.rv_feedback).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_feedback_view).getVisibility());
    }

    @Test
    public void faqAboutPrivacyAndTermsShowTheirContent() throws Exception {
        FAQActivity faq = openFromMore(5, FAQActivity.class);
        // The expected questions come from the app's string arrays. Row 0's title and the row
        // count must match faqs_title, and tapping row 0 must show the first entry of
        // faqs_content.
        String[] titles = faq.getResources().getStringArray(R.array.faqs_title);
        RecyclerView questions = faq.findViewById(R.id.rv_faqs);
        assertEquals(titles[0], ((TextView) rowView(questions, 0, R.id.faqs_title)).getText().toString());
        assertEquals(titles.length, questions.getAdapter().getItemCount());
        tap(rowView(questions, 0, R.id.faqs_title));
        TextView answer = (TextView) rowView(questions, 0, R.id.faqs_content);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(faq.getResources().getStringArray(R.array.faqs_content)[0], answer.getText().toString());

        AboutActivity about = openFromMore(6, AboutActivity.class);
        // The info text is filled in after the screen loads, so the test polls until it contains
        // the server's URL followed by "about".
        waitFor(() -> text(about, R.id.for_more_info).contains(server.url() + "about"));
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.version_tv)).getText().toString());

        tap(about.findViewById(R.id.tv_privacy));
        PrivacyPolicyActivity privacy = next(about, PrivacyPolicyActivity.class);
        // The policy and terms pages load fixed addresses, not the test server's URL.
        assertEquals("https://userdata.homeapp.example/privacyPolicy.jsp",
                shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
        tap(about.findViewById(R.id.tv_terms));
        TermsOfServiceActivity terms = next(about, TermsOfServiceActivity.class);
        assertEquals("https://userdata.homeapp.example/termService.jsp",
                shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
