/*
 * Runs a settings screen where the signed-in user toggles three flags, edits their username and
 * email, and picks a country and, for one country id, a state. Each switch writes its new value to
 * the Firebase Realtime Database node users/<user id> and also saves the local user through
 * SharedPrefs. getCountries runs from onCreateView and fills the country spinner from the API, and
 * getStates runs only when the chosen country's id is "1". Both spinner listeners share the
 * countryID and stateID fields, so each changeCountryState call sends the current pair. A
 * successful email change clears the stored LOGIN flag, deletes the messaging token and returns to
 * LoginActivity.
 */
package com.zalmerel.app.ui.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.Constant;
import com.zalmerel.app.R;
import com.zalmerel.app.SharedPrefs;
import com.zalmerel.app.data.model.CountriesResponse;
import com.zalmerel.app.data.model.Country;
import com.zalmerel.app.data.model.GeneralResponse;
import com.zalmerel.app.data.model.States;
import com.zalmerel.app.data.model.StatesResponse;
import com.zalmerel.app.data.model.UserLogin;
import com.zalmerel.app.data.model.models.User;
import com.zalmerel.app.ui.LoginActivity;
import com.zalmerel.app.ui.MainActivity;
import com.zalmerel.app.utils.Utils_Progress;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends Fragment {
    AppCompatSpinner txt_Country, txt_State;
    UserLogin userProfile;
    TextView lbl_Username, lbl_Email;
    LinearLayout LL_Main, LL_States;
    /**
     * Stays "0" until a country from the list matches the profile or is picked.
     */
    String countryID = "0";
    /**
     * Reset to "0" when a country other than id "1" is chosen, so the server gets "0" as the state
     * for those countries.
     */
    String stateID = "0";
    List<Country> countryList;
    List<States> statesList;
    /**
     * Only the two spinner listeners read this flag, and while it is true every selection they
     * report is sent to the server through changeCountryState.
     */
    Boolean userIsInteracting = true;
    APIInterface apiInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // The cast requires the host to be MainActivity, which also supplies loadMenuProfile,
        // checkVisibility and loadUserProfile.
        MainActivity activity = ((MainActivity) getActivity());
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Constant.sharedpreferences and Constant.editor are static and shared, and changeEmail
        // later writes through Constant.editor, so they must be set here before any email change.
        Constant.sharedpreferences = activity.getSharedPreferences("ZalmeRelPrefs",
                Context.MODE_PRIVATE);
        Constant.editor = Constant.sharedpreferences.edit();
        userProfile = activity.loadMenuProfile();
        LL_Main = rootView.findViewById(R.id.LL_Main);
        LL_States = rootView.findViewById(R.id.LL_States);
        SwitchCompat playSound = rootView.findViewById(R.id.playSound);
        SwitchCompat playAdminSound = rootView.findViewById(R.id.playAdminSound);
        SwitchCompat postPicks = rootView.findViewById(R.id.postPicks);
        txt_Country = rootView.findViewById(R.id.txt_Country);
        txt_State = rootView.findViewById(R.id.txt_State);
        lbl_Username = rootView.findViewById(R.id.lbl_UserName);
        lbl_Email = rootView.findViewById(R.id.lbl_Email);
        ImageView editUsername = rootView.findViewById(R.id.IV_Edit);
        ImageView editEmail = rootView.findViewById(R.id.IV_EditEmail);
        User user = SharedPrefs.getUserData(activity);
        // A null flag counts as off, and the checked states are set before the listeners are
        // attached so these first values trigger no database or prefs write.
        playAdminSound.setChecked(user.getNotifyAdmin() == null ? false : user.getNotifyAdmin());
        playSound.setChecked(user.getNotifyUser() == null ? false : user.getNotifyUser());
        postPicks.setChecked(user.getPostPicks() == null ? false : user.getPostPicks());
        // The three listeners follow the same pattern: change the captured user object, push one
        // key to Firebase, then store the whole user locally so the next onCreateView starts from
        // the new value.
        playAdminSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                user.setNotifyAdmin(isChecked);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("notifyAdmin", isChecked);
                // updateChildren merges only the keys in the map, so the other fields under this
                // user's node are left as they are.
                FirebaseDatabase.getInstance().getReference().child("users").child(user.getUser_id()).updateChildren(hashMap);
                SharedPrefs.setUserData(activity, user);
            }
        });
        playSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                user.setNotifyUser(isChecked);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("notifyUser", isChecked);
                FirebaseDatabase.getInstance().getReference().child("users").child(user.getUser_id()).updateChildren(hashMap);
                SharedPrefs.setUserData(activity, user);
            }
        });
        postPicks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                user.setPostPicks(isChecked);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("postPicks", isChecked);
                FirebaseDatabase.getInstance().getReference().child("users").child(user.getUser_id()).updateChildren(hashMap);
                SharedPrefs.setUserData(activity, user);
            }
        });
        // The labels come from the menu profile, not from the SharedPrefs user that drives the
        // switches.
        lbl_Username.setText(userProfile.getName());
        lbl_Email.setText(userProfile.getEmail());
        editUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the String overload of the callback acts, and the entered text goes
                // straight to changeUsername with no local checks.
                Constant.inputDialog(getContext(), "Enter New Username", userProfile.getName(), InputType.TYPE_CLASS_TEXT, "Save", "Cancel", new Constant.onOKClick() {
                    @Override
                    public void OKClick(String value) {
                        changeUsername(userProfile.getId(), value);
                    }

                    @Override
                    public void OKClick(Object value) {

                    }
                });
            }
        });
        editEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the username, the entered text is passed unchanged, and a successful
                // change ends this session.
                Constant.inputDialog(getContext(), "Enter New Email", userProfile.getEmail(), InputType.TYPE_CLASS_TEXT, "Save", "Cancel", new Constant.onOKClick() {
                    @Override
                    public void OKClick(String value) {
                        changeEmail(userProfile.getId(), value);
                    }

                    @Override
                    public void OKClick(Object value) {

                    }
                });
            }
        });
        // Hides the main layout and shows the progress dialog until the country request finishes.
        getCountries();
        activity.checkVisibility();
        return rootView;
    }

    private void getCountries() {
        LL_Main.setVisibility(View.GONE);
        Utils_Progress.showDialog(getActivity());
        apiInterface.getallcountry().enqueue(new Callback<CountriesResponse>() {
            @Override
            public void onResponse(Call<CountriesResponse> call, Response<CountriesResponse> response) {
                // If the fragment is detached, it returns before touching views or closing the
                // dialog.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    Utils_Progress.closeDialog();
                    LL_Main.setVisibility(View.VISIBLE);
                    Log.d("TAG", response.code() + "");
                    CountriesResponse resource = response.body();
                    countryList = resource.getData();
                    // With a null or empty list the country spinner gets no adapter or listener,
                    // and the main layout is still shown.
                    if (countryList != null && countryList.size() > 0) {
                        ArrayAdapter adapter = new ArrayAdapter<Country>(getActivity(), android.R.layout.simple_spinner_item, countryList);
                        adapter.setDropDownViewResource(R.layout.item_dropdown_country);
                        txt_Country.setAdapter(adapter);
                        // Applies the default position before the listener exists, so the
                        // spinner's first layout does not report it as a user's choice.
                        txt_Country.setSelection(0, false);
                        // Matches on the id string. Example: profile country "1" selects that
                        // entry, sets countryID to "1" and loads states; with no match the spinner
                        // stays at position 0 and countryID stays "0".
                        for (Country country : countryList) {
                            if (country.id.equals(userProfile.getCountry())) {
                                int spinnerPosition = adapter.getPosition(country);
                                txt_Country.setSelection(spinnerPosition, false);
                                countryID = country.getId();
                                if (country.id.equals("1")) {
                                    getStates();
                                }
                                break;
                            }
                        }
                        // The listener is attached only after the preset selection. Example:
                        // picking a country with id "5" hides states, sets stateID to "0" and
                        // sends (user, "5", "0"); picking id "1" starts getStates and sends at
                        // once with whatever stateID holds then, since the states arrive later.
                        txt_Country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view,
                                                       int position, long id) {
                                Country selected = (Country) txt_Country.getSelectedItem();
                                countryID = selected.getId();
                                if (selected.id.equals("1")) {
                                    getStates();
                                } else {
                                    LL_States.setVisibility(View.GONE);
                                    stateID = "0";
                                }
                                if (userIsInteracting) {
                                    changeCountryState(userProfile.getId(), countryID, stateID);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                } else {
                    // On an error status the layout is shown again with the country spinner left
                    // unfilled.
                    Utils_Progress.closeDialog();
                    LL_Main.setVisibility(View.VISIBLE);
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<CountriesResponse> call, Throwable t) {
                Utils_Progress.closeDialog();
                LL_Main.setVisibility(View.VISIBLE);
                call.cancel();
            }
        });
    }

    private void getStates() {
        // May run more than once, once for the profile's preset country and again whenever id "1"
        // is picked, and each run rebuilds the state adapter and listener.
        Utils_Progress.showDialog(getActivity());
        apiInterface.getallstate().enqueue(new Callback<StatesResponse>() {
            @Override
            public void onResponse(Call<StatesResponse> call, Response<StatesResponse> response) {
                if (response.isSuccessful()) {
                    // This detached check sits inside the success branch, so it returns before the
                    // progress dialog is closed.
                    if (getActivity() == null) {
                        // getActivity will be null if you are not attached to a context
                        return;
                    }
                    LL_States.setVisibility(View.VISIBLE);
                    Utils_Progress.closeDialog();
                    Log.d("TAG", response.code() + "");
                    StatesResponse resource = response.body();
                    // The adapter is built directly from this list, and the loop below iterates
                    // it.
                    statesList = resource.getData();
                    ArrayAdapter adapter1 = new ArrayAdapter<States>(getActivity(), android.R.layout.simple_spinner_item, statesList);
                    adapter1.setDropDownViewResource(R.layout.item_dropdown_country);
                    txt_State.setAdapter(adapter1);
                    txt_State.setSelection(0, false);
                    // If no state id equals the profile's state, stateID keeps its previous value,
                    // which is "0" or the last one chosen.
                    for (States state : statesList) {
                        if (state.id.equals(userProfile.getState())) {
                            int spinnerPosition = adapter1.getPosition(state);
                            txt_State.setSelection(spinnerPosition, false);
                            stateID = state.getId();
                            break;
                        }
                    }
                    // Replaces any listener from an earlier getStates run, and each state pick is
                    // sent together with the current countryID.
                    txt_State.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            States selected = (States) txt_State.getSelectedItem();
                            stateID = selected.getId();
                            if (userIsInteracting) {
                                changeCountryState(userProfile.getId(), countryID, stateID);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                } else {
                    Utils_Progress.closeDialog();
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<StatesResponse> call, Throwable t) {
                Utils_Progress.closeDialog();
                call.cancel();
            }
        });
    }

    /**
     * Sends the country and state ids, then on success shows the server's message and asks
     * MainActivity to reload the profile so other screens see the change.
     */
    private void changeCountryState(String userid, String country, String state) {
        Utils_Progress.showDialog(getActivity());
        apiInterface.changeUserCountryState(userid, country, state).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // Returns early while detached, and in that case the progress dialog is left open.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    Utils_Progress.closeDialog();
                    Log.d("TAG", response.code() + "");
                    GeneralResponse resource = response.body();
                    Toast.makeText(getActivity(), resource.getMessage(), Toast.LENGTH_SHORT).show();
                    ((MainActivity) getActivity()).loadUserProfile();
                } else {
                    // An error status only closes the dialog, with no message to the user.
                    Utils_Progress.closeDialog();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                Utils_Progress.closeDialog();
                call.cancel();
            }
        });
    }

    /**
     * Sends the new username, and success is decided by the body's status string rather than by
     * the HTTP result alone.
     */
    private void changeUsername(String userid, String username) {
        Utils_Progress.showDialog(getContext());
        apiInterface.changeUsername(userid, username).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // The dialog is closed before the detached check, so it never stays open when the
                // fragment is gone.
                Utils_Progress.closeDialog();
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    GeneralResponse generalResponse = response.body();
                    if (generalResponse == null) return;
                    // Boolean.parseBoolean is true only for "true" in any letter case. Example: a
                    // status of "1" is read as false and the server's message is shown instead.
                    if (Boolean.parseBoolean(generalResponse.getStatus())) {
                        // The label shows the submitted value directly, while loadUserProfile
                        // refreshes the activity's copy.
                        lbl_Username.setText(username);
                        ((MainActivity) getActivity()).loadUserProfile();
                    } else {
                        Toast.makeText(getContext(), generalResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Unable to update username right now. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                Toast.makeText(getContext(), "Unable to update username right now. Please try again later.", Toast.LENGTH_SHORT).show();
                Utils_Progress.closeDialog();
                call.cancel();
            }
        });
    }

    /**
     * On a true status this ends the session, so a user who changes their email must log in again.
     */
    private void changeEmail(String userid, final String email) {
        Utils_Progress.showDialog(getContext());
        apiInterface.changeUserEmail(userid, email).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // The progress dialog is closed only inside these branches, and the failure
                // callback closes it too.
                if (response.isSuccessful()) {
                    Utils_Progress.closeDialog();
                    GeneralResponse generalResponse = response.body();
                    // With a null body or a detached fragment it returns after the dialog is
                    // closed, without a message.
                    if (generalResponse == null || !isAdded()) return;
                    Toast.makeText(getContext(), generalResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // A false status only shows the message, and the user stays on this screen.
                    if (Boolean.parseBoolean(generalResponse.getStatus())) {
                        lbl_Email.setText(email);
                        ((MainActivity) getActivity()).loadUserProfile();
                        // commit writes synchronously, so LOGIN is saved as false before
                        // LoginActivity starts.
                        Constant.editor.putBoolean("LOGIN", false);
                        Constant.editor.commit();
                        // The token is deleted on a separate thread so the screen switch does not
                        // wait for it, and any exception is only printed.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FirebaseMessaging.getInstance().deleteToken();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        // Finishing the host activity keeps the back button from returning to the
                        // old session.
                        getActivity().finish();
                    }
                } else {
                    Toast.makeText(getContext(), "Unable to update email right now. Please try again later.", Toast.LENGTH_SHORT).show();
                    Utils_Progress.closeDialog();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                Toast.makeText(getContext(), "Unable to update email right now. Please try again later.", Toast.LENGTH_SHORT).show();
                Utils_Progress.closeDialog();
                call.cancel();
            }
        });
    }
}
