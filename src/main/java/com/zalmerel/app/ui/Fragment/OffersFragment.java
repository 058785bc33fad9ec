/*
 * Loads the user's offers from the server and shows them as swipeable pages, with a location title
 * above them and a help text in which the email address is highlighted. At the same time it
 * listens in Firebase Realtime Database to the user's contacts and to the latest message of each
 * contact's chat, and builds userChats so that tapping the help text can open the matching chat.
 * onCreateView starts both flows: getOffers, whose callback calls showData and then InitViewPager,
 * and getChatRoom, which feeds getMessages and getUserMessage. The Firebase queries and their
 * listeners are kept in maps keyed by friend id, so onDestroyView can detach them and clear
 * contacts and userChats.
 */
package com.zalmerel.app.ui.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.CustomViewPager;
import com.zalmerel.app.R;
import com.zalmerel.app.SharedPrefs;
import com.zalmerel.app.data.model.OffersResponse;
import com.zalmerel.app.data.model.firebasemodels.Message;
import com.zalmerel.app.data.model.firebasemodels.UserChat;
import com.zalmerel.app.data.model.models.User;
import com.zalmerel.app.ui.Adapter.PagerAdapter;
import com.zalmerel.app.ui.ChatScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;

public class OffersFragment extends Fragment {

    private APIInterface apiInterface;
    private Context mContext;
    private OffersResponse.OffersData offersData;
    private View mView;
    private TextView noevents;
    /**
     * Maps each friend id (the key of a contacts child) to its chat id (the value). It also marks
     * which contacts have been handled, because getMessages skips any friend id already stored
     * here.
     */
    final HashMap<String, String> contacts = new HashMap<>();
    private CustomViewPager viewPagerCategory;
    /**
     * Filled by showData in the same order as the offers list, and read by index in InitViewPager.
     */
    private List<Fragment> listfrag;
    private ProgressBar pbar;
    /**
     * onCreateView replaces these maps each time the view is created.
     */
    private Map<String, ChildEventListener> mapChildListener;
    /**
     * Filled together with mapChildListener in getMessages, so each friend id has both a query and
     * the listener attached to it.
     */
    private Map<String, Query> mapQuery;
    /**
     * Holds the first message seen for each friend id; once an entry exists, later messages only
     * update the existing chat.
     */
    private Map<String,Message> messages;
    /**
     * Re-sorted with Collections.sort after every change, using UserChat's natural ordering.
     */
    private final ArrayList<UserChat> userChats = new ArrayList<>();
    private DatabaseReference contactsRef;
    private ChildEventListener contactsListener;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_offers, container, false);
        mContext = getContext();
        listfrag = new ArrayList<>();
        mapChildListener = new HashMap<String, ChildEventListener>();
        mapQuery = new HashMap<String, Query>();
        messages = new HashMap<String, Message>();

        apiInterface = APIClient.getClient().create(APIInterface.class);

        pbar = mView.findViewById(R.id.progressBar);
        noevents = mView.findViewById(R.id.noevents);

        // Both requests need the fragment to be attached, because they read the context and the
        // stored user.
        if (isAdded()) {
            User user = SharedPrefs.getUserData(mContext);
            // Offers are fetched only when a user is stored; getChatRoom checks for a user itself
            // and shows a toast when there is none.
            if (user != null) {
                getOffers(user.getUser_id());
            }
            getChatRoom();
        }

        return mView;

    }

    /**
     * Removes the Firebase listeners of this view and forgets the tracked contacts and chats, so
     * the next onCreateView builds them again from the start.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (contactsRef != null) {
            contactsRef.removeEventListener(contactsListener);
        }
        // Each query is paired with the listener stored under the same friend id, so this removes
        // exactly the listeners that getMessages attached.
        for (Map.Entry<String, Query> entry : mapQuery.entrySet()) {
            entry.getValue().removeEventListener(mapChildListener.get(entry.getKey()));
        }
        // contacts is a final field that is kept when the view is recreated; clearing it lets
        // getMessages handle every contact again after the next onCreateView.
        contacts.clear();
        userChats.clear();
    }

    /**
     * Only called after offersData has been set to a non-null value. When the offers list is
     * empty, it still shows the title and the help text but builds no pages.
     */
    private void showData() {
        if (!isAdded())
            return;

        View mainlayout = mView.findViewById(R.id.mainlayout);
        mainlayout.setVisibility(View.VISIBLE);

        TextView offersmessage = mView.findViewById(R.id.offers_title);
        offersmessage.setText(offersData.getLocation());

        final TextView email_title = mView.findViewById(R.id.email_title);
        email_title.setVisibility(View.VISIBLE);
        email_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on userChats, which fills in from Firebase independently of the offers
                // request; if no chat matches yet, the tap does nothing. A matching chat opens
                // ChatScreen with its room id and the friend's user.
                for (UserChat chat : userChats) {
                    if (chat.getFriendUser().getEmail().equalsIgnoreCase("help@chat.example")){
                        User user = chat.getFriendUser();
                        user.setContacts(null);

                        Intent intent = new Intent(mContext, ChatScreen.class);
                        intent.putExtra("idRoom", chat.getChatId());
                        intent.putExtra("user", user);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        String text = offersData.getHelp();

        // highlight email address
        Pattern pattern = Pattern.compile(".*(\\b[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}\\b).*", Pattern.CASE_INSENSITIVE);
        // The leading and trailing .* make matches() accept the whole text and capture one address
        // in group 1.
        Matcher matcher = pattern.matcher(text);

        if(matcher.matches()) {
            String email = matcher.group(1);
            SpannableStringBuilder spanTxt = new SpannableStringBuilder();
            // Splitting on the address keeps only the text before it; the result is that part in
            // colorsix followed by the address in colorthree.
            String [] textArray = text.split(email);

            // When the text is made up of the address alone, both pieces of the split are empty
            // and are dropped, so the array has length 0 and the text is set without colouring.
            if (textArray.length > 0) {
                SpannableString textContact = new SpannableString(textArray[0]);
                textContact.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorsix)),
                        0, textArray[0].length(), 0);
                spanTxt.append(textContact);

                SpannableString emailContact = new SpannableString(email);
                emailContact.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorthree)),
                        0, email.length(), 0);
                spanTxt.append(emailContact);

                email_title.setText(spanTxt, TextView.BufferType.SPANNABLE);
            } else {
                email_title.setText(text);
            }

        } else {
            email_title.setText(text);
        }

        // Each offer becomes its own OffersDetailsFragment with a bundle, and the TabLayout is
        // linked to the pager so that it shows one tab per page.
        if (offersData != null && offersData.getOffers() != null && offersData.getOffers().size() > 0) {

            // Go through incoming offers list and for each one crate new bundle with offers properties,
            //  create new fragments for each offer and add them to list which is used later to load these
            // fragments into viewPager
            for (OffersResponse.OffersResult offer: offersData.getOffers()
            ) {
                Bundle bundle = new Bundle();
                bundle.putString("offer_image", offer.getOffer_image());
                bundle.putString("offer_text", offer.getOffer_text());
                bundle.putString("offer_link", offer.getOffer_link());

                OffersDetailsFragment offersDetailsFragment = new OffersDetailsFragment();
                offersDetailsFragment.setArguments(bundle);
                listfrag.add(offersDetailsFragment);
            }

            // init view pager to show and swipe between offers
            TabLayout tabLayout = mView.findViewById(R.id.tabLayout);
            tabLayout.setVisibility(View.VISIBLE);
            viewPagerCategory = mView.findViewById(R.id.viewPagerCategory);
            viewPagerCategory.setVisibility(View.VISIBLE);


            InitViewPager(viewPagerCategory);
            tabLayout.setupWithViewPager(viewPagerCategory);

        }

    }

    /**
     * Adds one page per offer, taking listfrag.get(i) for offer i, so listfrag must hold at least
     * as many fragments as there are offers. The adapter uses the child fragment manager, so the
     * pages are nested in this fragment.
     */
    private void InitViewPager(ViewPager viewPager) {
        if (!isAdded())
            return;
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());

        int listCount = offersData.getOffers().size();

        for (int i = 0; i < listCount; i++) {
            adapter.addFragment(listfrag.get(i), "");
            viewPager.setAdapter(adapter);
        }

        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {}

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    public void getOffers(String userid) {

        // Show progress bar and call api to get offers for selected user
        pbar.setVisibility(View.VISIBLE);

        // For example, user id 42 gives the relative path api/get_offers/42.
        String endurl = "api/get_offers" + "/" + userid;

        Call<OffersResponse> call = apiInterface.get_offers(endurl);
        call.enqueue(new Callback<OffersResponse>() {
            @Override
            public void onResponse(@NonNull Call<OffersResponse> call, @NonNull retrofit2.Response<OffersResponse> response) {

                if (response.isSuccessful()) {
                    pbar.setVisibility(View.GONE);
                    Log.d("TAG", response.code() + "");

                    // store offers received from server to data structure
                    // to be used to load offers data in later steps
                    OffersResponse resource = response.body();
                    offersData = resource.getData();

                    if (offersData != null && offersData.getOffers() != null && offersData.getOffers().size() > 0) {
                        noevents.setVisibility(View.GONE);
                        showData();
                    } else {
                        // If the server returns data with no offers, its offers message is shown
                        // in the empty-state text, and showData still shows the title and help
                        // text; if the data is null, only the empty-state text is shown.
                        if (offersData != null) {
                            noevents.setText(offersData.getOffers_message());
                            showData();
                        }

                        noevents.setVisibility(View.VISIBLE);
                    }
                } else {
                    pbar.setVisibility(View.GONE);
                    noevents.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<OffersResponse> call, @NonNull Throwable t) {
                pbar.setVisibility(View.GONE);
                noevents.setVisibility(View.VISIBLE);
                // On a network or parsing failure, the exception's message is what the user sees
                // in the empty-state text.
                noevents.setText(t.getMessage());
                call.cancel();
            }
        });
    }

    /*******
     *
     * User chat last messages section
     */

    private void getUserMessage(final DataSnapshot dataSnapshot, final String friendId) {

        // The first message for a friend is stored, the friend's record is read once from
        // users/<friendId>, and a new UserChat is added with the chat id from contacts and that
        // message. Later messages for the same friend go to the else branch, which sets the last
        // message on the chat with that chat id. Both branches re-sort the list.
        if (dataSnapshot != null) {
            final Message newMessage = dataSnapshot.getValue(Message.class);
            if (newMessage != null && messages.get(friendId) == null) {
                messages.put(friendId, newMessage);
                FirebaseDatabase.getInstance().getReference().child("users").child(friendId)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if (dataSnapshot != null) {
                                    User newUser = dataSnapshot.getValue(User.class);
                                    if (newUser != null) {
                                        UserChat newUserChat = new UserChat(contacts.get(friendId),
                                                newUser, newMessage);
                                        userChats.add(newUserChat);
                                        Collections.sort(userChats);
                                    }
                                }

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                            }
                        });
            } else {
                for (int i = 0; i < userChats.size(); i++) {
                    if (userChats.get(i).getChatId().equals(contacts.get(friendId))) {
                        userChats.get(i).setLastMessage(newMessage);
                        break;
                    }
                }
                Collections.sort(userChats);
            }
        }
    }

    /**
     * Each contact snapshot has the friend id as its key and the chat id as its value; a friend
     * already in contacts is skipped, so each contact is handled once per view.
     */
    private void getMessages(final DataSnapshot dataSnapshotContact) {
        if (dataSnapshotContact != null &&
                !contacts.containsKey(dataSnapshotContact.getKey())) {
            final String chatId = dataSnapshotContact.getValue().toString();
            final String friendId = dataSnapshotContact.getKey();
            contacts.put(friendId, chatId);
            if (mapQuery.get(friendId) == null &&
                    mapChildListener.get(friendId) == null) {
                // limitToLast(1) keeps the query on the newest message of the chat, so
                // onChildAdded fires for the current last message and again each time a newer one
                // arrives.
                mapQuery.put(friendId, FirebaseDatabase.getInstance().getReference()
                        .child("messages")
                        .child(chatId)
                        .limitToLast(1));

                mapChildListener.put(friendId, new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        // Only snapshots that contain an idSender child are treated as messages.
                        if (dataSnapshot.child("idSender").exists()) {
                            getUserMessage(dataSnapshot, friendId);
                        }
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                        if (dataSnapshot.child("idSender").exists()) {
                            getUserMessage(dataSnapshot, friendId);
                        }

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                mapQuery.get(friendId).addChildEventListener(mapChildListener.get(friendId));
            } else {
                // Detaching and attaching the same listener again on the existing query makes
                // Firebase deliver the current last message to it once more.
                mapQuery.get(friendId).removeEventListener(mapChildListener.get(friendId));
                mapQuery.get(friendId).addChildEventListener(mapChildListener.get(friendId));
            }
        }
    }

    /**
     * Listens to users/<userId>/contacts; onChildAdded fires once for each existing contact and
     * then for each new one, and each call goes to getMessages.
     */
    private void getChatRoom() {

        final User sender = SharedPrefs.getUserData(getContext());
        if (sender != null) {
            if (getActivity() != null) {
                getActivity().isFinishing();
            }
            // This contacts listener is removed in onDestroyView.
            contactsRef = FirebaseDatabase.getInstance().getReference().child("users")
                    .child(sender.getUser_id()).child("contacts");
            // The listener is also stored in contactsListener, so onDestroyView can detach it from
            // contactsRef.
            contactsRef.addChildEventListener(contactsListener = new ChildEventListener() {
                        @Override
                        public void onChildAdded(final DataSnapshot dataSnapshotContact, String s) {

                            getMessages(dataSnapshotContact);
                        }

                        @Override
                        public void onChildChanged(final DataSnapshot dataSnapshotContact, String s) {

                            getMessages(dataSnapshotContact);
                        }

                        @Override
                        public void onChildRemoved(DataSnapshot dataSnapshot) {

                        }

                        @Override
                        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
        } else {
            // Without a stored user there is no contacts path to listen to, so the user is asked
            // to sign in instead.
            Toast.makeText(getActivity(), "Please Signin first!", Toast.LENGTH_SHORT).show();
        }
    }

    /************
     *
     *  End of user chat last message section
     */
}
