/*
 * Robolectric tests drive the real login, register, forgot-password, help and main screens against
 * the backend server held by TestBackend. They check toasts, started intents, stored preferences,
 * server account records and Firebase database values. Asynchronous replies are awaited with
 * TestBackend.waitFor. Tests that remove or replace a server route put the original back in a
 * finally block, so later tests see the normal routes. The helpers at the end create accounts over
 * the API, open and fill screens, click drawer entries, answer edit dialogs and read single
 * database values synchronously.
 */
package com.zalmerel.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalmerel.app.ui.ForgotPasswordActivity;
import com.zalmerel.app.ui.HelpActivity;
import com.zalmerel.app.ui.LoginActivity;
import com.zalmerel.app.ui.MainActivity;
import com.zalmerel.app.ui.RegisterActivity;
import com.zalmerel.backend.Accounts;
import com.zalmerel.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** J2-J9: register, log in, reset password, help question, log out, settings, avatar, own profile and force update. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestBackend {
    /**
     * Shared counter appended to generated email addresses. Each use increments it, so every
     * registration in a run gets an address no earlier test took.
     */
    private static int next = 900;

    @Test
    public void firstRunRegistersWithCountryAndStateThenLoginIsPrefilled() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The activity the login screen starts on its own is used as the intent for
        // RegisterActivity.
        Intent signUp = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, signUp).setup().get();
        Spinner country = register.findViewById(R.id.sp_Country);
        Spinner state = register.findViewById(R.id.sp_State);
        // The state list loads asynchronously after the default country. Position 2 is its third
        // entry, which the server records as state "3".
        TestBackend.waitFor(() -> state.getVisibility() == View.VISIBLE && state.getCount() == 3);
        state.setSelection(2);
        // The mixed-case domain with a digit and a hyphen must pass the email check; byEmail finds
        // the account under the same string.
        String email = "ann" + next++ + "@Mail-2.example.com";
        type(register, R.id.name, "Ann Lee");
        type(register, R.id.email, email);
        type(register, R.id.pass, "secret1");
        register.findViewById(R.id.register).performClick();
        TestBackend.waitFor(register::isFinishing);
        assertEquals("Registration successful.", ShadowToast.getTextOfLatestToast());

        Accounts.User user = TestBackend.server.accounts.byEmail(email);
        assertEquals("United States", country.getSelectedItem().toString());
        // Country "1" comes from the untouched default selection, shown as "United States", and
        // state "3" from position 2 chosen above.
        assertEquals(List.of("Ann Lee", "1", "3"), List.of(user.name, user.country, user.state));
        assertEquals("Ann Lee", dbValue("users/" + user.id + "/username"));

        // A fresh login screen shows the email and password just registered, so registration
        // leaves them for prefill.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(email, ((EditText) again.findViewById(R.id.email)).getText().toString());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.pass)).getText().toString());
    }

    @Test
    public void loginRefusesOtherPasswordThenOpensMainWithDatabaseUserAndToken() {
        String email = registered("Bo Ray", "pw-bo", "bo" + next++ + "@Mail-2.example.com");
        // Same address with another password: the server must refuse, and no screen may open.
        LoginActivity login = loginScreen(email, "pw-wrong");
        login.findViewById(R.id.login).performClick();
        TestBackend.waitFor(() -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        MainActivity main = logIn(email, "pw-bo");
        String id = TestBackend.server.accounts.byEmail(email).id;
        SharedPreferences prefs = prefs();
        assertTrue(prefs.getBoolean("LOGIN", false));
        assertEquals(id, prefs.getString("user_id", ""));
        assertEquals("Bo Ray", SharedPrefs.getUserData(main).getUsername());
        // The fcm value appears in the database only some time after login, so it is awaited
        // rather than read at once.
        TestBackend.waitFor(() -> dbValue("users/" + id + "/fcm") != null);
    }

    @Test
    public void fieldChecksShowEachMessageOnce() {
        // expectToast also checks the toast count rises by exactly one, so each click may show
        // only the message of the first failing check.
        LoginActivity login = loginScreen("", "x");
        expectToast(login, R.id.login, "Please input Valid Email Address");
        // "bad@Mail" contains an @ but still fails the format check, which gives the second,
        // shorter message.
        type(login, R.id.email, "bad@Mail");
        expectToast(login, R.id.login, "valid email address");
        type(login, R.id.email, "ok@mail.com");
        // With a good email, the empty password is what fails next.
        type(login, R.id.pass, "");
        expectToast(login, R.id.login, "Please input Valid Password");

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        expectToast(register, R.id.register, "Please input Name");
        type(register, R.id.name, "Cy");
        expectToast(register, R.id.register, "Please input Valid Email Address");
        type(register, R.id.email, "cy.mail.com");
        expectToast(register, R.id.register, "valid email address");
        type(register, R.id.email, "cy@mail.com");
        expectToast(register, R.id.register, "Please input Valid Password");

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        expectToast(forgot, R.id.resetpass, "Please input Valid Email Address");
        type(forgot, R.id.emails, "no-at-sign");
        expectToast(forgot, R.id.resetpass, "valid email address");

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The help screen's send button uses the login id.
        expectToast(help, R.id.login, "Please input Valid Questions");
        type(help, R.id.question, "Why?");
        expectToast(help, R.id.login, "Please input Valid Email Address");
        type(help, R.id.email, "who@where");
        expectToast(help, R.id.login, "valid email address");
    }

    @Test
    public void serverFailureShowsGenericMessage() {
        String email = registered("Di Fox", "pw-di");
        // With the login route removed, the call gets no normal reply. The app must show the
        // generic message and stay open, and finally puts the handler back.
        BackendServer.Handler route = TestBackend.server.routes.remove("login_user");
        try {
            LoginActivity login = loginScreen(email, "pw-di");
            login.findViewById(R.id.login).performClick();
            TestBackend.waitFor(() -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(login.isFinishing());
        } finally {
            TestBackend.server.routes.put("login_user", route);
        }
    }

    @Test
    public void registerNeedsCountryAndStateWhenTheirListsFail() {
        // Without the countries route the country spinner gets no entries, so the register click
        // stops at the country check after the failure toast.
        BackendServer.Handler countries = TestBackend.server.routes.remove("get_all_countries");
        try {
            RegisterActivity register = filledRegisterForm();
            TestBackend.waitFor(() -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
            expectToast(register, R.id.register, "Please select Country");
        } finally {
            TestBackend.server.routes.put("get_all_countries", countries);
        }
        AtomicBoolean asked = new AtomicBoolean();
        // The replacement states handler throws. asked proves the request was really made, because
        // the progress bar is also GONE before any request starts.
        BackendServer.Handler states = TestBackend.server.routes.put("get_all_states", r -> {
            asked.set(true);
            throw new IllegalStateException("states unavailable");
        });
        try {
            RegisterActivity register = filledRegisterForm();
            TestBackend.waitFor(() -> asked.get() && register.findViewById(R.id.progress).getVisibility() == View.GONE);
            expectToast(register, R.id.register, "Please select State");
            // After the states request fails, the state spinner stays hidden and the click stops
            // at the state check.
            assertEquals(View.GONE, register.findViewById(R.id.sp_State).getVisibility());
        } finally {
            TestBackend.server.routes.put("get_all_states", states);
        }
    }

    @Test
    public void resetPasswordForKnownEmailOnly() {
        String email = registered("Ed Moss", "pw-ed", "ed" + next++ + "@Mail-2.example.com");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // An address with no account is refused, and the screen stays open.
        type(forgot, R.id.emails, "nobody@mail.com");
        forgot.findViewById(R.id.resetpass).performClick();
        TestBackend.waitFor(() -> "Email address not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.emails, email);
        forgot.findViewById(R.id.resetpass).performClick();
        TestBackend.waitFor(forgot::isFinishing);
        assertEquals("Please check your registered email.", ShadowToast.getTextOfLatestToast());
        // The server records a reset request for the known address.
        assertTrue(TestBackend.server.accounts.resetRequests.contains(email));
    }

    @Test
    public void helpQuestionIsSent() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        type(help, R.id.question, "How do teasers pay?");
        type(help, R.id.email, "fay@Help-2.mail.com");
        help.findViewById(R.id.login).performClick();
        TestBackend.waitFor(help::isFinishing);
        assertEquals("Your question has been sent.", ShadowToast.getTextOfLatestToast());
        // The server stored the question together with the typed email, exactly as entered.
        assertTrue(TestBackend.server.accounts.questions.stream()
            .anyMatch(q -> q.get("email").equals("fay@Help-2.mail.com") && q.get("question").equals("How do teasers pay?")));
    }

    @Test
    public void logoutFromMenuReturnsToLogin() {
        String email = registered("Gus Hale", "pw-gus");
        MainActivity main = logIn(email, "pw-gus");
        // Drawer position 9 is the entry that logs out, as the assertions below show.
        menuClick(main, 9);
        TestBackend.waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Logout successful.", ShadowToast.getTextOfLatestToast());
        // Both the local LOGIN flag and the server's logged-in state are cleared.
        assertFalse(prefs().getBoolean("LOGIN", true));
        assertFalse(TestBackend.server.accounts.byEmail(email).loggedIn);
    }

    @Test
    public void settingsSwitchesLocationUsernameAndEmail() {
        String email = registered("Hal Ives", "pw-hal");
        String id = TestBackend.server.accounts.byEmail(email).id;
        MainActivity main = logIn(email, "pw-hal");
        // Position 8 opens Settings, and LL_Main is waited on until it exists and is visible.
        menuClick(main, 8);
        TestBackend.waitFor(() -> main.findViewById(R.id.LL_Main) != null && main.findViewById(R.id.LL_Main).getVisibility() == View.VISIBLE);

        // Two switches are clicked. The database then holds notifyAdmin and postPicks as true, and
        // notifyUser is never written.
        main.findViewById(R.id.playAdminSound).performClick();
        main.findViewById(R.id.postPicks).performClick();
        TestBackend.waitFor(() -> Boolean.TRUE.equals(dbValue("users/" + id + "/notifyAdmin")));
        assertEquals(true, dbValue("users/" + id + "/postPicks"));
        assertNull(dbValue("users/" + id + "/notifyUser"));
        assertTrue(SharedPrefs.getUserData(main).getPostPicks());

        Spinner state = main.findViewById(R.id.txt_State);
        // The registered state "1" shows as Nevada once the three-entry state list has loaded.
        TestBackend.waitFor(() -> state.getCount() == 3 && "Nevada".equals(state.getSelectedItem().toString()));
        ((Spinner) main.findViewById(R.id.txt_Country)).setSelection(1);
        // Picking another country saves at once, with no save button: the server gets country "2"
        // and state "0".
        TestBackend.waitFor(() -> "2".equals(TestBackend.server.accounts.byEmail(email).country));
        assertEquals("0", TestBackend.server.accounts.byEmail(email).state);
        TestBackend.waitFor(() -> "Location updated.".equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.IV_Edit).performClick();
        // Types the new name into the edit dialog and confirms. The name must then reach the
        // drawer header, the settings label and the database.
        answerDialog("Hal Ives Jr");
        TextView header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.username);
        TestBackend.waitFor(() -> header.getText().toString().equals("Hal Ives Jr"));
        assertEquals("Hal Ives Jr", ((TextView) main.findViewById(R.id.lbl_UserName)).getText().toString());
        assertEquals("Hal Ives Jr", dbValue("users/" + id + "/username"));

        main.findViewById(R.id.IV_EditEmail).performClick();
        // A new email ends the session: the app returns to login, LOGIN is cleared and the old
        // address no longer finds an account.
        answerDialog("hal" + next++ + "@mail.com");
        TestBackend.waitFor(main::isFinishing);
        assertEquals("Email updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().getBoolean("LOGIN", true));
        assertNull(TestBackend.server.accounts.byEmail(email));
    }

    @Test
    public void settingsSendNoUnaskedLocationAndOutliveLateReplies() throws Exception {
        MainActivity main = null;
        String email = null;
        // Two accounts with different country and state pairs. Opening Settings and laying out its
        // spinner must not send a location the user never picked.
        for (String[] location : new String[][]{{"4", "1"}, {"1", "9"}}) {
            // Replies still on their way to the last screen land first: they store its user's profile.
            TestBackend.waitFor(() -> TestBackend.inFlight("") == 0);
            email = "lee" + next++ + "@mail.com";
            // Registered over the API, so the pair is stored exactly as given; a false status
            // fails the test at once.
            assertTrue(APIClient.getClient().create(APIInterface.class).create_user("Lee Moe", email, "pw-lee", location[0], location[1]).execute().body().isStatus());
            MainActivity screen = logIn(email, "pw-lee");
            main = screen;
            menuClick(screen, 8);
            TestBackend.waitFor(() -> screen.findViewById(R.id.LL_Main) != null && screen.findViewById(R.id.LL_Main).getVisibility() == View.VISIBLE);
            // Country "1" shows the state spinner, and other countries show the country spinner. A
            // Spinner delivers its first selection callback on its first layout, which is what the
            // test triggers.
            Spinner shown = screen.findViewById(location[0].equals("1") ? R.id.txt_State : R.id.txt_Country);
            TestBackend.waitFor(() -> shown.getCount() == 3);
            // The spinner's first layout.
            shown.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            shown.layout(0, 0, 500, 100);
            shadowOf(Looper.getMainLooper()).idle();
            // No progress dialog is left showing, and the server still holds the registered pair.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Accounts.User user = TestBackend.server.accounts.byEmail(email);
            assertEquals(List.of(location[0], location[1]), List.of(user.country, user.state));
        }

        // A new username or email confirmed after Settings was left is kept, and the app goes on.
        answerAfterLeaving(main, R.id.IV_Edit, "change_user_name", "Lee Moe Jr");
        // The rename confirmed before leaving Settings reached the server.
        assertEquals("Lee Moe Jr", TestBackend.server.accounts.byEmail(email).name);
        MainActivity settings = main;
        // Settings is opened again, because answerAfterLeaving left it for another drawer entry.
        menuClick(settings, 8);
        TestBackend.waitFor(() -> settings.findViewById(R.id.LL_Main) != null && settings.findViewById(R.id.LL_Main).getVisibility() == View.VISIBLE);
        String newEmail = "lee" + next++ + "@mail.com";
        answerAfterLeaving(settings, R.id.IV_EditEmail, "change_user_email", newEmail);
        // The account is found under the new address and still carries the new name, so the email
        // change did not overwrite the rename.
        assertEquals("Lee Moe Jr", TestBackend.server.accounts.byEmail(newEmail).name);
    }

    @Test
    public void avatarFromGalleryIsUploadedAndServedBack() throws Exception {
        String email = registered("Ivy Jo", "pw-ivy");
        MainActivity main = logIn(email, "pw-ivy");
        // The read permission is granted up front, so the click goes straight to the picker.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View upload = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.btn_UploadProfileImg);
        upload.performClick();
        // A picker that hands back no image closes the wait dialog.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        upload.performClick();
        // The second click starts the gallery picker, which must be an ACTION_PICK intent.
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // A small fixed byte array serves as the picked image; only its bytes are compared later.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9};
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The shadow content resolver returns these bytes for the picked uri.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        Accounts.User user = TestBackend.server.accounts.byEmail(email);
        TestBackend.waitFor(() -> !user.image_link.isEmpty());
        // The uploaded file is fetched back from its link and must equal the bytes sent, byte for
        // byte.
        try (InputStream in = new URL(user.image_link).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
        // The stored profile in preferences and the coverurl value in the database both pick up
        // the new link.
        TestBackend.waitFor(() -> prefs().getString("user_profile", "").contains(user.image_link));
        assertEquals(user.image_link, dbValue("users/" + user.id + "/coverurl"));
    }

    @Test
    public void drawerHeaderShowsOwnProfileAndUpdateIsOfferedOnlyForNewerVersion() throws Exception {
        String email = registered("Jon Kay", "pw-jon");
        MainActivity main = logIn(email, "pw-jon");
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Jon Kay", ((TextView) header.findViewById(R.id.username)).getText().toString());
        // A fresh account shows the record label with 0-0-0.
        assertEquals("Record", ((TextView) header.findViewById(R.id.lbl_Record)).getText().toString());
        assertEquals("0-0-0", ((TextView) header.findViewById(R.id.txt_Record)).getText().toString());

        // The check at resume found the installed version current: no dialog.
        drainAsyncTasks();
        // After the queued tasks have run and delivered their results, no update dialog exists
        // yet.
        assertEquals(0, updateDialogs());
        // The seeded version equals the build's version name, which is why the check at resume
        // showed nothing.
        String latest = TestBackend.server.seed.get("latest_app_version").getAsString();
        assertEquals(BuildConfig.VERSION_NAME, latest);
        // Any different string is enough to offer the update; the seed goes back in finally.
        TestBackend.server.seed.addProperty("latest_app_version", "9.9.9");
        try {
            main.forceUpdate();
            // The dialog count is awaited, because the check runs as a background task.
            TestBackend.waitFor(() -> updateDialogs() == 1);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            TestBackend.server.seed.addProperty("latest_app_version", latest);
        }
    }

    // ---- helpers ----

    private static String registered(String name, String password) {
        // Generates the address from the shared counter.
        return registered(name, password, "user" + next++ + "@mail.com");
    }

    private static String registered(String name, String password, String email) {
        try {
            // Registers over the API rather than the UI, always with country and state "1"; a
            // false status fails the calling test.
            assertTrue(APIClient.getClient().create(APIInterface.class).create_user(name, email, password, "1", "1").execute().body().isStatus());
        } catch (java.io.IOException e) {
            // Rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
        return email;
    }

    private static RegisterActivity filledRegisterForm() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.name, "Kim Low");
        type(register, R.id.email, "kim@mail.com");
        type(register, R.id.pass, "pw-kim");
        return register;
    }

    private static LoginActivity loginScreen(String email, String password) {
        // Logged out, as the login screen stays open only then; LOGIN would start MainActivity at once.
        prefs().edit().putBoolean("FIRSTTIME", true).putBoolean("LOGIN", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, email);
        type(login, R.id.pass, password);
        return login;
    }

    /** Logs in through the login screen and opens MainActivity once the drawer header shows the profile. */
    private static MainActivity logIn(String email, String password) {
        LoginActivity login = loginScreen(email, password);
        login.findViewById(R.id.login).performClick();
        // The login screen finishes only after a successful login, and the intent it started is
        // checked next.
        TestBackend.waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the login screen started, so its extras reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView name = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.username);
        // Returns only once the drawer header shows a name, which means the profile has arrived.
        TestBackend.waitFor(() -> name.getText().length() > 0);
        return main;
    }

    private static void menuClick(MainActivity main, int item) {
        RecyclerView menu = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.rvItems);
        // A RecyclerView has holders only for positions it has laid out, so the helper waits for
        // the holder before clicking.
        TestBackend.waitFor(() -> menu.findViewHolderForAdapterPosition(item) != null);
        menu.findViewHolderForAdapterPosition(item).itemView.performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void expectToast(Activity activity, int button, String message) {
        // Counted before the click, so exactly one new toast can be checked.
        int before = ShadowToast.shownToastCount();
        activity.findViewById(button).performClick();
        assertEquals(before + 1, ShadowToast.shownToastCount());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Answers a Settings edit dialog, leaves for Notifications, and only then lets the route answer. */
    private static void answerAfterLeaving(MainActivity main, int edit, String route, String value) {
        BackendServer.Handler real = TestBackend.server.routes.get(route);
        // The latch holds the route's reply until countDown, as the comment above says.
        CountDownLatch held = TestBackend.hold(route, r -> true);
        main.findViewById(edit).performClick();
        answerDialog(value);
        // Drawer position 7 leaves Settings while the reply is still held.
        menuClick(main, 7);
        // The real handler is back in place before the held request is released.
        TestBackend.server.routes.put(route, real);
        held.countDown();
        TestBackend.waitFor(() -> TestBackend.inFlight(route) == 0);
        // As in drainAsyncTasks, an always-true wait lets callbacks already queued on the main
        // thread deliver the reply to the app.
        TestBackend.waitFor(() -> true);
    }

    private static void answerDialog(String value) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's view holds the EditText as its first child.
        ViewGroup container = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) container.getChildAt(0)).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static long updateDialogs() {
        // Counts only dialogs titled "Update available", the title ForceUpdateAsync sets, so other
        // dialogs the screens show are ignored.
        return ShadowDialog.getShownDialogs().stream()
            .filter(d -> d instanceof AlertDialog && "Update available".equals(shadowOf((AlertDialog) d).getTitle().toString()))
            .count();
    }

    /** Waits until the AsyncTasks queued so far have run, then delivers their results. */
    private static void drainAsyncTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this runnable runs only after
        // every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        TestBackend.waitFor(() -> true);
    }

    private static Object dbValue(String path) {
        AtomicReference<Object> value = new AtomicReference<>();
        CountDownLatch read = new CountDownLatch(1);
        // Reads one value once. onCancelled also counts down, so a failed read returns null
        // instead of waiting forever.
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue());
                read.countDown();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                read.countDown();
            }
        });
        // Polled through waitFor rather than read.await, because the database delivers its
        // callbacks on the main thread and a blocking await there would not let them run.
        TestBackend.waitFor(() -> read.getCount() == 0);
        return value.get();
    }

    private static SharedPreferences prefs() {
        // The file name must match the one the app's SharedPrefs uses, or these reads would see an
        // empty file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE);
    }
}
