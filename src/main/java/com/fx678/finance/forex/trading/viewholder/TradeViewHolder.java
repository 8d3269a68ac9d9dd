/*
 * Caches the child views of one RecyclerView row and looks them up once, when the holder is built,
 * so a binder can set text without calling findViewById again. Which fields get set depends on
 * viewType. Type 0 binds the name, equity, margin, commission and risk-rate texts. Types 2 and 4
 * share one larger set of labels, values, layouts and a button. Type 1 and any other type bind
 * nothing beyond rootView. Fields a type does not bind stay null, so binding code must use only
 * those set for that row's type.
 */
package com.fx678.finance.forex.trading.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fx678.finance.forex.R;

public class TradeViewHolder extends RecyclerView.ViewHolder {

    /**
     * Same object as itemView and set for every view type.
     */
    public View rootView;
    public TextView nameText;
    public TextView currentEquityText;
    public TextView availableMarginText;
    public TextView usedMarginText;
    public TextView frozenMarginText;
    public TextView frozenCommissionText;
    public TextView riskRateText;
    public LinearLayout infoLayout;
    public TextView codeText;
    public TextView buySellText;
    public TextView unitsText;
    public TextView firstLabel;
    public TextView arrowText;
    public TextView secondLabel;
    public TextView thirdLabel;
    /**
     * Bound only for types 2 and 4, like infoLayout and showHideMoreButton.
     */
    public LinearLayout nameValue56Layout;
    public TextView timeText;
    public TextView ticketIdText;
    public TextView name2Text;
    public TextView name4Text;
    public TextView value1Text;
    public TextView value2Text;
    public TextView value3Text;
    public TextView value4Text;
    public TextView value5Text;
    public TextView value6Text;
    public ImageButton showHideMoreButton;

    /**
     * viewType must match the layout inflated into itemView, because findViewById returns null for
     * an id that layout lacks and the field is left null.
     */
    public TradeViewHolder(View itemView, int viewType) {
        super(itemView);

        this.rootView = itemView;

        switch (viewType) {
            case 0:
                this.nameText = (TextView) itemView.findViewById(R.id.name);
                this.currentEquityText = (TextView) itemView.findViewById(R.id.currentequity);
                this.availableMarginText = (TextView) itemView.findViewById(R.id.availablemargin);
                this.usedMarginText = (TextView) itemView.findViewById(R.id.usedmargin);
                this.frozenMarginText = (TextView) itemView.findViewById(R.id.frozenmargin);
                this.frozenCommissionText = (TextView) itemView.findViewById(R.id.frozencommission);
                this.riskRateText = (TextView) itemView.findViewById(R.id.riskrate);
                break;
            // Type 1 rows bind no child views; only rootView is available.
            case 1:
                break;
            // Types 2 and 4 fall through to the same lookups, so both layouts need these ids for
            // the fields to be set.
            case 2:
            case 4:
                this.codeText = (TextView) itemView.findViewById(R.id.code_tv);
                this.buySellText = (TextView) itemView.findViewById(R.id.buysell_tv);
                this.unitsText = (TextView) itemView.findViewById(R.id.units);
                this.firstLabel = (TextView) itemView.findViewById(R.id.textView1);
                this.arrowText = (TextView) itemView.findViewById(R.id.arrow_tv);
                this.secondLabel = (TextView) itemView.findViewById(R.id.textView2);
                this.thirdLabel = (TextView) itemView.findViewById(R.id.textView3);
                this.showHideMoreButton = (ImageButton) itemView.findViewById(R.id.showHideMore);
                this.infoLayout = (LinearLayout) itemView.findViewById(R.id.llInfo);
                this.timeText = (TextView) itemView.findViewById(R.id.time);
                this.ticketIdText = (TextView) itemView.findViewById(R.id.ticketid_tv);
                this.name2Text = (TextView) itemView.findViewById(R.id.tvName2);
                this.name4Text = (TextView) itemView.findViewById(R.id.tvName4);
                this.value1Text = (TextView) itemView.findViewById(R.id.tvValue1);
                this.value2Text = (TextView) itemView.findViewById(R.id.tvValue2);
                this.value3Text = (TextView) itemView.findViewById(R.id.tvValue3);
                this.value4Text = (TextView) itemView.findViewById(R.id.tvValue4);
                this.value5Text = (TextView) itemView.findViewById(R.id.tvValue5);
                this.value6Text = (TextView) itemView.findViewById(R.id.tvValue6);
                this.nameValue56Layout = (LinearLayout) itemView.findViewById(R.id.llNameValue56);
                break;

        }

    }
}
