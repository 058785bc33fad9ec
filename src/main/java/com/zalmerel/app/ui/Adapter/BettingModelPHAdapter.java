/*
 * Shows a betting model's pick history as a table: position 0 is a header built from the history's
 * field names, and each later position shows one pick, with up to six columns per row. setDataSet
 * stores the history and appends its picks. clearData drops both. getItemCount reports zero until
 * a history is set, so binding never reads a null history. In each pick row, every column pairs a
 * visitor entry with a home entry. Each entry is colored by its column and by a WIN, LOSS or LOSE
 * result, then rendered through a small HTML font tag.
 */
package com.zalmerel.app.ui.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerel.app.R;
import com.zalmerel.app.data.model.BettingModelHistoryResponse;

import java.util.ArrayList;
import java.util.List;

public class BettingModelPHAdapter extends RecyclerView.Adapter<BettingModelPHAdapter.BettingPHVH> {

    private final Context mContext;
    /**
     * Supplies the header field names; null means no rows are shown. It is set and cleared
     * together with mPickData.
     */
    private BettingModelHistoryResponse.BettingModelHistoryData mHistoryData;
    /**
     * Picks in display order. Pick k is drawn at adapter position k + 1 because position 0 is the
     * header.
     */
    private final List<BettingModelHistoryResponse.BettingModelPicks> mPickData;

    public BettingModelPHAdapter(Context context) {
        mContext = context;
        mPickData = new ArrayList<>();
    }

    /**
     * Takes a non-null history. Its picks are added after any already held, so to show only the
     * new history call clearData first; otherwise the old picks stay and the new ones follow them.
     */
    public void setDataSet(BettingModelHistoryResponse.BettingModelHistoryData data) {
        mHistoryData = data;
        mPickData.addAll(mHistoryData.getPicks());
        notifyDataSetChanged();
    }

    public void clearData() {
        mHistoryData = null;
        mPickData.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BettingPHVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return new BettingPHVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bettingph, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BettingPHVH holder, final int pos) {
        // Row 0 is the header. Only the first six field names are placed; any further ones are
        // ignored.
        // A recycled row may hold another row's texts, so every cell starts blank.
        holder.textView1.setText("");
        holder.textView2.setText("");
        holder.textView3.setText("");
        holder.textView4.setText("");
        holder.textView5.setText("");
        holder.textView6.setText("");
        if (pos == 0) {
            // count is the column index for the next field name, starting at the first cell.
            int count = 0;
            for (String data : mHistoryData.getFields()) {
                if (count == 0) {
                    holder.textView1.setText(data);
                } else if (count == 1) {
                    holder.textView2.setText(data);
                } else if (count == 2) {
                    holder.textView3.setText(data);
                } else if (count == 3) {
                    holder.textView4.setText(data);
                } else if (count == 4) {
                    holder.textView5.setText(data);
                } else if (count == 5) {
                    holder.textView6.setText(data);
                }
                count++;
            }
        } else {
            // The last position equals the pick count, so only its divider is hidden. With 3 picks
            // the positions run 0 to 3, and only row 3 drops the divider.
            if (pos == mPickData.size()) {
                holder.mDividerView.setVisibility(View.GONE);
            } else {
                holder.mDividerView.setVisibility(View.VISIBLE);
            }
            // Shifts past the header, so position 1 reads pick 0.
            BettingModelHistoryResponse.BettingModelPicks data = mPickData.get(pos - 1);
            // Runs over the visitor list and reads the home list at the same index, so the home
            // list needs at least as many entries. Indexes past 5 match none of the branches below
            // and are not drawn.
            for (int m = 0; m < data.getV_team().size(); m++) {
                String singleVGame = data.getV_team().get(m);
                String singleHGame = data.getH_team().get(m);
                // Second column is highlighted for both teams unless a result overrides it
                String vTeamColor = "0CD1E6";
                String hTeamColor = "ffffff";
                // At index 1 both teams start highlighted; at every other index both start white.
                // Example: index 1 with visitor "WIN" and home "Bears" ends with the visitor in
                // 669900 and the home team in 0CD1E6.
                if (m == 1) {
                    hTeamColor = "0CD1E6";
                } else {
                    vTeamColor = "ffffff";
                }
                // Result words are matched ignoring case and override the column color. LOSS and
                // LOSE share one color, and any other text keeps the column color.
                if (singleVGame.equalsIgnoreCase("WIN")) {
                    vTeamColor = "669900";
                } else if (singleVGame.equalsIgnoreCase("LOSS") || singleVGame.equalsIgnoreCase("LOSE")) {
                    vTeamColor = "cc0000";
                }
                if (singleHGame.equalsIgnoreCase("WIN")) {
                    hTeamColor = "669900";
                } else if (singleHGame.equalsIgnoreCase("LOSS") || singleHGame.equalsIgnoreCase("LOSE")) {
                    hTeamColor = "cc0000";
                }

                // Index m fills textView(m+1). With both teams present the visitor goes above the
                // home team on two lines. With one team present only that one is shown. With both
                // empty the cell stays blank.
                if (m == 0) {
                    if (!singleVGame.isEmpty() && !singleHGame.isEmpty()) {
                        String vSpanned = getColoredSpanned(singleVGame, "#" + vTeamColor);
                        String hSpanned = getColoredSpanned(singleHGame, "#" + hTeamColor);
                        holder.textView1.setText(Html.fromHtml(vSpanned + "<br>" + hSpanned));
                    } else if (!singleVGame.isEmpty()) {
                        String vSpanned = getColoredSpanned(singleVGame, "#" + vTeamColor);
                        holder.textView1.setText(Html.fromHtml(vSpanned));
                    } else if (!singleHGame.isEmpty()) {
                        String hSpanned = getColoredSpanned(singleHGame, "#" + hTeamColor);
                        holder.textView1.setText(Html.fromHtml(hSpanned));
                    }
                } else if (m == 1) {
                    if (!singleVGame.isEmpty() && !singleHGame.isEmpty()) {
                        String vSpanned = getColoredSpanned(singleVGame, "#" + vTeamColor);
                        String hSpanned = getColoredSpanned(singleHGame, "#" + hTeamColor);
                        holder.textView2.setText(Html.fromHtml(vSpanned + "<br>" + hSpanned));
                    } else if (!singleVGame.isEmpty()) {
                        String vSpanned = getColoredSpanned(singleVGame, "#" + vTeamColor);
                        holder.textView2.setText(Html.fromHtml(vSpanned));
                    } else if (!singleHGame.isEmpty()) {
                        String hSpanned = getColoredSpanned(singleHGame, "#" + hTeamColor);
                        holder.textView2.setText(Html.fromHtml(hSpanned));
                    }
                } else if (m == 2) {
                    if (!singleVGame.isEmpty() && !singleHGame.isEmpty()) {
                        String vSpanned = getColoredSpanned(singleVGame, "#" + vTeamColor);
                        String hSpanned = getColoredSpanned(singleHGame, "#" + hTeamColor);
                        holder.textView3.setText(Html.fromHtml(vSpanned + "<br>" + hSpanned));
                    } else if (!singleVGame.isEmpty()) {
                        String vSpanned = getColoredSpanned(singleVGame, "#" + vTeamColor);
                        holder.textView3.setText(Html.fromHtml(vSpanned));
                    } else if (!singleHGame.isEmpty()) {
                        String hSpanned = getColoredSpanned(singleHGame, "#" + hTeamColor);
                        holder.textView3.setText(Html.fromHtml(hSpanned));
                    }
                } else if (m == 3) {
                    if (!singleVGame.isEmpty() && !singleHGame.isEmpty()) {
                        String vSpanned = getColoredSpanned(singleVGame, "#" + vTeamColor);
                        String hSpanned = getColoredSpanned(singleHGame, "#" + hTeamColor);
                        holder.textView4.setText(Html.fromHtml(vSpanned + "<br>" + hSpanned));
                    } else if (!singleVGame.isEmpty()) {
                        String vSpanned = getColoredSpanned(singleVGame, "#" + vTeamColor);
                        holder.textView4.setText(Html.fromHtml(vSpanned));
                    } else if (!singleHGame.isEmpty()) {
                        String hSpanned = getColoredSpanned(singleHGame, "#" + hTeamColor);
                        holder.textView4.setText(Html.fromHtml(hSpanned));
                    }
                } else if (m == 4) {
                    if (!singleVGame.isEmpty() && !singleHGame.isEmpty()) {
                        String vSpanned = getColoredSpanned(singleVGame, "#" + vTeamColor);
                        String hSpanned = getColoredSpanned(singleHGame, "#" + hTeamColor);
                        holder.textView5.setText(Html.fromHtml(vSpanned + "<br>" + hSpanned));
                    } else if (!singleVGame.isEmpty()) {
                        String vSpanned = getColoredSpanned(singleVGame, "#" + vTeamColor);
                        holder.textView5.setText(Html.fromHtml(vSpanned));
                    } else if (!singleHGame.isEmpty()) {
                        String hSpanned = getColoredSpanned(singleHGame, "#" + hTeamColor);
                        holder.textView5.setText(Html.fromHtml(hSpanned));
                    }
                } else if (m == 5) {
                    if (!singleVGame.isEmpty() && !singleHGame.isEmpty()) {
                        String vSpanned = getColoredSpanned(singleVGame, "#" + vTeamColor);
                        String hSpanned = getColoredSpanned(singleHGame, "#" + hTeamColor);
                        holder.textView6.setText(Html.fromHtml(vSpanned + "<br>" + hSpanned));
                    } else if (!singleVGame.isEmpty()) {
                        String vSpanned = getColoredSpanned(singleVGame, "#" + vTeamColor);
                        holder.textView6.setText(Html.fromHtml(vSpanned));
                    } else if (!singleHGame.isEmpty()) {
                        String hSpanned = getColoredSpanned(singleHGame, "#" + hTeamColor);
                        holder.textView6.setText(Html.fromHtml(hSpanned));
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one item for the header row. With a history set but no picks the count is 1, and
        // only the header shows.
        return mHistoryData != null ? mPickData.size() + 1 : 0;
    }

    /**
     * Holds the six cell views and the divider of one row; they are looked up once when the row is
     * inflated and reused on every bind.
     */
    public class BettingPHVH extends RecyclerView.ViewHolder {

        private final TextView textView1;
        private final TextView textView2;
        private final TextView textView3;
        private final TextView textView4;
        private final TextView textView5;
        private final TextView textView6;
        private final View mDividerView;

        public BettingPHVH(@NonNull View itemView) {
            super(itemView);
            textView1 = itemView.findViewById(R.id.tvText1);
            textView2 = itemView.findViewById(R.id.tvText2);
            textView3 = itemView.findViewById(R.id.tvText3);
            textView4 = itemView.findViewById(R.id.tvText4);
            textView5 = itemView.findViewById(R.id.tvText5);
            textView6 = itemView.findViewById(R.id.tvText6);
            mDividerView = itemView.findViewById(R.id.dividerView);
        }
    }

    /**
     * Wraps text in a font tag with the given color. For example, ("WIN", "#669900") gives <font
     * color='#669900'>WIN</font>, which Html.fromHtml then turns into a colored span.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color='" + color + "'>" + text + "</font>";
    }

}
