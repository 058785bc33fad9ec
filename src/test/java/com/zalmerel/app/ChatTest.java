/*
 * Robolectric tests that drive the chat list, chat screen and users list as several registered
 * users, then check the Realtime Database, toasts, dialogs and the recorded push requests in
 * TestBackend.server.pushes. Each chat screen acts for whichever user the chat() helper or
 * SharedPrefs.setUserData last stored, so one test can switch between sender and receiver. read()
 * blocks until a single-value event delivers a snapshot. row() forces a layout pass because open()
 * leaves the window detached. Most waits poll through TestBackend.waitFor, because database
 * callbacks and pushes arrive later than the UI actions that cause them.
 */
package com.zalmerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.google.android.material.navigation.NavigationView;
import com.zalmerel.app.data.model.models.User;
import com.zalmerel.app.ui.ChatScreen;
import com.zalmerel.app.ui.MainActivity;
import com.zalmerel.app.ui.UsersListActivity;
import com.zalmerel.app.utils.FriendChatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J32-J34: chat list, chat screen and the users list, two users on the Realtime Database stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends TestBackend {
    @Test
    public void usersListOpensChatThatSendsMessageAndPush() {
        String[] ann = registerUser("Ann"), ben = registerUser("Ben");
        write("users/" + ben[0] + "/notifyUser", true);
        write("users/" + ben[0] + "/fcm", "token-" + ben[0]);
        MainActivity main = logIn(ann);
        // Advancing the main looper's clock three seconds runs work MainActivity posted with a
        // delay, after which the next started service must be FriendChatService.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(FriendChatService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());

        chatList(main);
        // Ann has no chats yet, and the list says so.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals("No chats yet", text(main.getWindow().getDecorView(), R.id.tvEmpty));
        TestBackend.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // This is the fragment chatList() opened, found by its "Messages" tag.
        main.getSupportFragmentManager().findFragmentByTag("Messages").requireView().findViewById(R.id.btnSearch).performClick();
        // next() checks that the click started UsersListActivity, and building from that intent
        // keeps its extras.
        UsersListActivity users = Robolectric.buildActivity(UsersListActivity.class, next(main, UsersListActivity.class)).setup().get();
        RecyclerView list = users.findViewById(R.id.rvUsers);
        // Every user node but Ann's; a node with no username (only an fcm token) is no user to list.
        int userNodes = 0;
        for (DataSnapshot node : read("users").getChildren()) if (node.child("username").exists()) userNodes++;
        // With only Ann and Ben registered, two nodes have a username, so the list should show 2 -
        // 1 = 1 row.
        long others = userNodes - 1;
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == others);
        int benRow = -1;
        // Ben is found by the name shown in each row, so the test does not depend on the list's
        // order.
        for (int i = 0; i < others; i++) if (text(row(list, i), R.id.tvUserName).equals(ben[1])) benRow = i;
        row(list, benRow).performClick();
        ChatScreen chat = open(next(users, ChatScreen.class));
        assertEquals(ben[1], text(chat.getWindow().getDecorView(), R.id.tvTitle));
        // Before the first message there is no room yet: Block and Report leave the chat as it is.
        shadowOf(chat).clickMenuItem(R.id.mBlock);
        shadowOf(chat).clickMenuItem(R.id.mReport);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chat.isFinishing());

        // A message of only spaces is not sent, so Ann gets no contacts node.
        send(chat, "   ");
        assertFalse(read("users/" + ann[0] + "/contacts").exists());
        send(chat, "Hello Ben");
        // room() waits until Ann's contact entry for Ben exists and its room has messages, then
        // returns the room id.
        String room = room(ann, ben);
        assertEquals(room, read("users/" + ben[0] + "/contacts/" + ann[0]).getValue());
        DataSnapshot message = read("messages/" + room).getChildren().iterator().next();
        assertEquals("Hello Ben", message.child("body").getValue());
        assertEquals(ann[0], message.child("idSender").getValue());
        assertEquals(false, message.child("seen").getValue());
        RecyclerView messages = chat.findViewById(R.id.rvMessages);
        TestBackend.waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals("Hello Ben", text(row(messages, 0), R.id.textContentUser));
        // Waits for the newest push to go to the token written for Ben at the start of the test.
        TestBackend.waitFor(() -> !TestBackend.server.pushes.isEmpty()
                && TestBackend.server.pushes.get(TestBackend.server.pushes.size() - 1).get("to").getAsString().equals("token-" + ben[0]));
        JsonObject push = TestBackend.server.pushes.get(TestBackend.server.pushes.size() - 1);
        assertEquals("Hello Ben", push.getAsJsonObject("notification").get("body").getAsString());
        assertEquals(room, push.getAsJsonObject("data").get("roomId").getAsString());

        // From a profile's chat button only the named user is listed.
        UsersListActivity named = Robolectric.buildActivity(UsersListActivity.class,
                new Intent(main, UsersListActivity.class).putExtra("Username", ben[1])).setup().get();
        RecyclerView one = named.findViewById(R.id.rvUsers);
        TestBackend.waitFor(() -> one.getAdapter().getItemCount() == 1);
        assertEquals(ben[1], text(row(one, 0), R.id.tvUserName));

        // Cy's new chat writes Ben's contacts; Ann's message was pushed when sent and is not pushed again.
        String[] cy = registerUser("Cy");
        send(chat(cy, ben, null), "Hi Ben, Cy here");
        TestBackend.waitFor(() -> pushesTo(ben, "Hi Ben, Cy here") == 1);
        // One push for Ann's message means Cy's later send did not push it again.
        assertEquals(1, pushesTo(ben, "Hello Ben"));
    }

    @Test
    public void receiverSeesUnseenChatThenReadsAndAcceptsIt() {
        String[] ann = registerUser("Ann"), ben = registerUser("Ben");
        ChatScreen annChat = chat(ann, ben, null);
        send(annChat, "Hi Ben");
        String room = room(ann, ben);

        MainActivity main = logIn(ben);
        RecyclerView chats = chatList(main);
        TestBackend.waitFor(() -> chats.getAdapter().getItemCount() == 1);
        View row = row(chats, 0);
        assertEquals(ann[1], text(row, R.id.tvUserName));
        assertEquals("Hi Ben", text(row, R.id.tvLastMessage));
        // The row is bold because Ann's message is still unseen (see style()).
        assertEquals(Typeface.BOLD, style(row));

        row.performClick();
        Intent open = next(main, ChatScreen.class);
        assertEquals(room, open.getStringExtra("idRoom"));
        ChatScreen benChat = open(open);
        RecyclerView messages = benChat.findViewById(R.id.rvMessages);
        TestBackend.waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals("Hi Ben", text(row(messages, 0), R.id.textContentFriend));
        String id = read("messages/" + room).getChildren().iterator().next().getKey();
        // Opening the chat as Ben should mark both the message and the chat node as seen, and the
        // list row then drops the bold style.
        TestBackend.waitFor(() -> Boolean.TRUE.equals(read("messages/" + room + "/" + id + "/seen").getValue())
                && Boolean.TRUE.equals(read("chats/" + room + "/seen").getValue()));
        TestBackend.waitFor(() -> style(row(chats, 0)) == Typeface.NORMAL);

        // The newest dialog is the chat request that Ben's screen shows for a chat he has not yet
        // accepted.
        Dialog request = ShadowDialog.getLatestDialog();
        assertEquals(ann[1] + " wants to chat with you", text(request.getWindow().getDecorView(), R.id.tvChatScreen));
        request.findViewById(R.id.btnAccept).performClick();
        TestBackend.waitFor(() -> Boolean.TRUE.equals(read("chats/" + room + "/isAccepted").getValue()));
        assertFalse(request.isShowing());

        // Ann leaves her chat for a while; Ben's reply keeps the chat accepted and shows when she is back.
        ActivityController<ChatScreen> away = Robolectric.buildActivity(ChatScreen.class, new Intent(main, ChatScreen.class)
                .putExtra("user", read("users/" + ben[0]).getValue(User.class)).putExtra("idRoom", room));
        // This switches the stored user to Ann before the controller creates the screen, so the
        // screen acts for Ann while Ben's screen stays open.
        SharedPrefs.setUserData(main, read("users/" + ann[0]).getValue(User.class));
        // A controller is used instead of open() so the test can later drive pause, stop, restart
        // and resume on Ann's screen.
        RecyclerView annMessages = away.create().start().postCreate(null).resume().get().findViewById(R.id.rvMessages);
        TestBackend.waitFor(() -> annMessages.getAdapter().getItemCount() == 1);
        away.pause().stop();
        send(benChat, "Hi Ann");
        TestBackend.waitFor(() -> "Hi Ann".equals(read("chats/" + room + "/body").getValue()));
        assertEquals(true, read("chats/" + room + "/isAccepted").getValue());
        away.restart().resume();
        TestBackend.waitFor(() -> annMessages.getAdapter().getItemCount() == 2);
        assertEquals("Hi Ann", text(row(annMessages, 1), R.id.textContentFriend));
    }

    @Test
    public void declinedRequestBlocksSenderUntilUnblockedAndChatCanBeReported() {
        String[] ann = registerUser("Ann"), ben = registerUser("Ben");
        write("users/" + ann[0] + "/fcm", "token-" + ann[0]);
        send(chat(ann, ben, null), "Hello");
        String room = room(ann, ben);

        ChatScreen benChat = chat(ben, ann, room);
        // Ben taps Block in the request dialog instead of Accept.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBlock).performClick();
        // Blocking sets Ben's member flag for the room to false and closes his chat screen.
        TestBackend.waitFor(() -> Boolean.FALSE.equals(read("members/" + room + "/" + ben[0]).getValue()) && benChat.isFinishing());
        assertEquals(false, read("chats/" + room + "/isAccepted").getValue());
        assertEquals(ann[1] + " is blocked", ShadowToast.getTextOfLatestToast());
        TestBackend.waitFor(() -> TestBackend.server.pushes.stream().anyMatch(p -> p.get("to").getAsString().equals("token-" + ann[0])
                && p.getAsJsonObject("notification").get("title").getAsString().equals("Blocked")));

        ChatScreen annChat = chat(ann, ben, room);
        // While blocked, Ann's send fails with a toast and the room still holds only the first
        // message.
        send(annChat, "Why?");
        assertEquals("Unable to send message", ShadowToast.getTextOfLatestToast());
        assertEquals(1, read("messages/" + room).getChildrenCount());

        ChatScreen again = chat(ben, ann, room);
        // Block on a chat that is already blocked undoes the block: the member flag becomes true
        // again and the toast says Unblocked.
        shadowOf(again).clickMenuItem(R.id.mBlock);
        TestBackend.waitFor(() -> Boolean.TRUE.equals(read("members/" + room + "/" + ben[0]).getValue()));
        TestBackend.waitFor(() -> (ann[1] + " is Unblocked").equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(again).clickMenuItem(R.id.mReport);
        TestBackend.waitFor(() -> "Report Sent".equals(ShadowToast.getTextOfLatestToast()));
        DataSnapshot report = read("reports/" + room);
        assertEquals(ann[0], report.child("reportedId").getValue());
        assertEquals(ben[0], report.child("userId").getValue());
        // The report's creation time is stored as a Long under createdTimestamp/timestamp.
        assertTrue(report.child("createdTimestamp/timestamp").getValue() instanceof Long);
        assertEquals(true, read("chats/" + room + "/silent").getValue());
    }

    @Test
    public void customerServiceCannotBeBlockedOrReported() {
        String[] ann = registerUser("Ann");
        // Only an id is needed for the friend, because chat() reads just friend[0]; the id is the
        // configured customer-service admin id.
        ChatScreen chat = chat(ann, new String[]{RuntimeEnvironment.getApplication().getString(R.string.default_admin_id)}, null);
        // Both menu items only show a toast here, and the screen stays open.
        shadowOf(chat).clickMenuItem(R.id.mBlock);
        assertEquals("You cannot block or report Customer Service. To stop notifications go to settings.", ShadowToast.getTextOfLatestToast());
        shadowOf(chat).clickMenuItem(R.id.mReport);
        assertEquals("You cannot block or report Customer Service.", ShadowToast.getTextOfLatestToast());
        assertFalse(chat.isFinishing());
    }

    @Test
    public void friendSeesTypingAndOwnMessageCanBeDeleted() {
        String[] ann = registerUser("Ann"), ben = registerUser("Ben");
        ChatScreen annChat = chat(ann, ben, null);
        send(annChat, "Oops");
        String room = room(ann, ben);
        ChatScreen benChat = chat(ben, ann, room);
        RecyclerView annMessages = annChat.findViewById(R.id.rvMessages), benMessages = benChat.findViewById(R.id.rvMessages);
        TestBackend.waitFor(() -> annMessages.getAdapter().getItemCount() == 1 && benMessages.getAdapter().getItemCount() == 1);

        ((EditText) benChat.findViewById(R.id.edMessage)).setText("I am wri");
        TestBackend.waitFor(() -> annChat.findViewById(R.id.layoutTyping).getVisibility() == View.VISIBLE);
        ((EditText) benChat.findViewById(R.id.edMessage)).setText("");
        TestBackend.waitFor(() -> annChat.findViewById(R.id.layoutTyping).getVisibility() == View.GONE);

        // A long click on Ann's own message opens a confirm dialog, and its positive button
        // deletes the message. The room's only message is gone, so its node no longer exists.
        row(annMessages, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(read("messages/" + room).exists());
        TestBackend.waitFor(() -> annMessages.getAdapter().getItemCount() == 0 && benMessages.getAdapter().getItemCount() == 0);
    }

    /** Opens the drawer's Messages entry and returns the chat list. */
    private static RecyclerView chatList(MainActivity main) {
        // The drawer header lists its entries in a RecyclerView, and Messages is at position 6;
        // reordering that menu breaks this helper.
        RecyclerView menu = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.rvItems);
        row(menu, 6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.rvChats);
    }

    /** The chat screen as `me` sees it with `friend` (their users/<id> node), in a room or a new chat. */
    private static ChatScreen chat(String[] me, String[] friend, String room) {
        // The "me" user becomes the stored current user before the screen is built.
        SharedPrefs.setUserData(RuntimeEnvironment.getApplication(), read("users/" + me[0]).getValue(User.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatScreen.class)
                .putExtra("user", read("users/" + friend[0]).getValue(User.class));
        // Without an idRoom extra the screen opens as a new chat, and the room is created by the
        // first message.
        if (room != null) intent.putExtra("idRoom", room);
        return open(intent);
    }

    /**
     * Opens ChatScreen without attaching its window: its keyboard listener sets the root's layout
     * params on every global layout, which asks for another layout, so an attached window would
     * lay out endlessly and the looper would never go idle. Lists are laid out by row().
     */
    private static ChatScreen open(Intent intent) {
        ChatScreen chat = Robolectric.buildActivity(ChatScreen.class, intent).create().start().postCreate(null).resume().get();
        // Idling runs the work queued by the lifecycle calls, such as the first database
        // listeners.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private static void send(ChatScreen chat, String text) {
        ((EditText) chat.findViewById(R.id.edMessage)).setText(text);
        chat.findViewById(R.id.btnSend).performClick();
        // Idling lets the click's handlers run before the caller reads the database or toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String room(String[] me, String[] friend) {
        TestBackend.waitFor(() -> read("users/" + me[0] + "/contacts/" + friend[0]).exists()
                && read("messages/" + read("users/" + me[0] + "/contacts/" + friend[0]).getValue()).exists());
        return (String) read("users/" + me[0] + "/contacts/" + friend[0]).getValue();
    }

    private static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand the snapshot back to this method.
        DataSnapshot[] out = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // onCancelled stores nothing, so the wait only ends through onDataChange.
        TestBackend.waitFor(() -> out[0] != null);
        return out[0];
    }

    private static void write(String path, Object value) {
        // The write is not awaited.
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
    }

    private static Intent next(Activity activity, Class<?> type) {
        // Each call takes the next started intent from the shadow's queue, so calls must follow
        // the order the activities were started in.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Counts push requests sent to the user's "token-<id>" token whose notification body equals
     * the given text.
     */
    private static long pushesTo(String[] user, String body) {
        return TestBackend.server.pushes.stream().filter(p -> p.get("to").getAsString().equals("token-" + user[0])
                && p.getAsJsonObject("notification").get("body").getAsString().equals(body)).count();
    }

    /** The shown row at a position, after a layout pass. */
    private static View row(RecyclerView list, int position) {
        // The window is detached, so the list is measured and laid out by hand at 1080x4000.
        // Positions that get no view holder from that layout make findViewHolderForAdapterPosition
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The style of a chat list row's last message: bold while unseen. */
    private static int style(View row) {
        Typeface typeface = ((TextView) row.findViewById(R.id.tvLastMessage)).getTypeface();
        // A TextView with no typeface set counts as NORMAL, so an unseen row reads BOLD (1) and a
        // seen row reads NORMAL (0).
        return typeface == null ? Typeface.NORMAL : typeface.getStyle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
