/*
 * Lists purchase options, each showing a name, a price with its currency sign and a short
 * description, and forwards taps to the caller's onClick along with a payment flag. setDataSet
 * replaces both the options and the message shown when a disabled option is tapped. Tapping an
 * option whose disable value is "true", in any case, opens that message; tapping any other option
 * reports it with flag 0. showPurchaseDialog lets the user pick a payment button and reports flag
 * 0 or 1.
 */
package com.zalmerel.app.ui.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerel.app.R;
import com.zalmerel.app.data.model.BettingModelPurOptionResponse;

import java.util.ArrayList;
import java.util.List;

public class BettingModelPurchaseAdapter extends RecyclerView.Adapter<BettingModelPurchaseAdapter.BettingPurchaseOptions> {
    private final List<BettingModelPurOptionResponse.BettingModelOptions> purchaseOptions;
    private final Context mContext;
    onClick onItemClickEvent;
    private String mMessage;

    /**
     * Receives the tapped option and a payment flag: 0 from a direct tap or the Google Pay button,
     * 1 from the Paypal button.
     */
    public interface onClick {
        public void onItemClick(BettingModelPurOptionResponse.BettingModelOptions data, int isPayPal);
    }

    public BettingModelPurchaseAdapter(Context context, onClick _onItemClickEvent) {
        mContext = context;
        onItemClickEvent = _onItemClickEvent;
        // Stays empty until setDataSet is called, so the disabled-option dialog shows no message
        // before data arrives.
        mMessage = "";
        purchaseOptions = new ArrayList<>();
    }

    /**
     * Replaces the whole list and the message at once; the given items are added to this adapter's
     * own list.
     */
    public void setDataSet(List<BettingModelPurOptionResponse.BettingModelOptions> options, String msg) {
        mMessage = msg;
        purchaseOptions.clear();
        purchaseOptions.addAll(options);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BettingPurchaseOptions onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BettingPurchaseOptions(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_betting_purchase, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BettingPurchaseOptions holder, final int pos) {
        final BettingModelPurOptionResponse.BettingModelOptions options = purchaseOptions.get(pos);
        holder.textView1.setText(options.getName() + ":");
        holder.textView2.setText(options.getCurrency_sign() + options.getPrice());
        holder.textView3.setText(options.getShort_des());
        // A new listener is set on every bind and captures this position's option, so a recycled
        // row reports the option it currently shows.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.getDisable().equalsIgnoreCase("true")) {
                    showDialog();
                } else {
                    onItemClickEvent.onItemClick(options, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return purchaseOptions.size();
    }

    public class BettingPurchaseOptions extends RecyclerView.ViewHolder {

        private final TextView textView1;
        private final TextView textView2;
        private final TextView textView3;
        private final LinearLayout linearLayout;

        public BettingPurchaseOptions(@NonNull View itemView) {
            super(itemView);
            textView1 = itemView.findViewById(R.id.tvText1);
            textView2 = itemView.findViewById(R.id.tvText2);
            textView3 = itemView.findViewById(R.id.tvText3);
            linearLayout = itemView.findViewById(R.id.line1);
        }
    }

    /**
     * Not cancelable, so only OK closes it. The themed wrapper applies AppTheme to the dialog.
     */
    public void showDialog() {
        AlertDialog.Builder alert11 = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme));
        alert11.setTitle("");
        alert11.setMessage(mMessage);
        alert11.setCancelable(false);
        alert11.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alert11.show();
    }

    /**
     * Cancelable, so dismissing it without a button reports nothing. Each button reports the same
     * option with its own flag.
     */
    public void showPurchaseDialog(final BettingModelPurOptionResponse.BettingModelOptions options) {
        final AlertDialog.Builder alert11 = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme));
        alert11.setTitle("Select Payment Option");
        alert11.setMessage("");
        alert11.setCancelable(true);
        alert11.setPositiveButton("Google Pay", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onItemClickEvent.onItemClick(options, 0);
            }
        });
        alert11.setNegativeButton("Paypal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onItemClickEvent.onItemClick(options, 1);
            }
        });
        alert11.show();
    }
}
