/*
 * Lays strategy names out as selectable rows with blank spacer items between them, in repeating
 * groups of five items where the second and fourth are blanks. getItemViewType marks the spacers,
 * toItemCount sizes the list from the strategy count, and toDataPosition maps a selectable item
 * back to its strategy; all three must agree on the same pattern. The selection is held as an item
 * position, not a strategy index, and a tap reports that item position to the SelectListener.
 */
package com.fx678.finance.forex.m218.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.m218.data_1706.StrategyTypeResponse_1706;

import java.util.List;

public class StrategyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<StrategyTypeResponse_1706.StrategyBean> strategies;
    /**
     * There are two view type codes. onCreateViewHolder returns null for any other code, which
     * getItemViewType never produces.
     */
    private final int typeCommon = 1, typeBlank = 2;
    private SelectListener listener;
    private int selectedIndex = 0;
    private Drawable checkIcon;

    public StrategyAdapter(Context context, List<StrategyTypeResponse_1706.StrategyBean> strategies) {
        this.context = context;
        this.strategies = strategies;
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    public void setOnSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // make empty space blank
        int r = (position + 1) % 5;
        // Within each group of five, positions 0, 2 and 4 give r of 1, 3 and 0 and are selectable;
        // positions 1 and 3 give r of 2 and 4 and become blanks.
        if (r == 2 || r == 4) {
            return typeBlank;
        }
        return typeCommon;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case typeCommon:
                View commonView = LayoutInflater.from(context).inflate(R.layout.m218_analyst_send_message_common_item, parent, false);
                viewHolder = new CheckViewHolder(commonView);
                break;
            case typeBlank:
                View blankView = LayoutInflater.from(context).inflate(R.layout.m218_analyst_send_message_blank_item, parent, false);
                viewHolder = new BlankViewHolder(blankView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case typeCommon:
                // The check drawable is built once and reused. Its bounds are fixed at 15 by 10 dp
                // because setCompoundDrawables draws with the bounds already set.
                if (checkIcon == null) {
                    checkIcon = context.getResources().getDrawable(R.drawable.m218_analyst_message_radiobutton_bg, null);
                    checkIcon.setBounds(0, 0, DensityUtil.dpToPx(context, 15.0F), DensityUtil.dpToPx(context, 10.0F));
                }
                final CheckViewHolder checkHolder = (CheckViewHolder) holder;

                if (position == selectedIndex) {
                    checkHolder.radioButton.setChecked(true);
                    checkHolder.radioButton.setCompoundDrawables(null, null, checkIcon, null);
                } else {
                    checkHolder.radioButton.setChecked(false);
                    checkHolder.radioButton.setCompoundDrawables(null, null, null, null);
                }

                // The item position is converted before indexing strategies; for example, item 7
                // reads strategy 4.
                checkHolder.radioButton.setText(strategies.get(toDataPosition(position)).getName());

                checkHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before selectedIndex changes, so getSelectedPosition
                        // called inside it still returns the previous item. Only this row is
                        // updated here; other rows pick up the new selection when they are next
                        // bound.
                        listener.onSelect(position);
                        checkHolder.radioButton.setChecked(true);
                        checkHolder.radioButton.setCompoundDrawables(null, null, checkIcon, null);
                        selectedIndex = position;
                    }
                });

                break;
        }
    }

    @Override
    public int getItemCount() {
        return strategies == null ? 0 : toItemCount(strategies.size());
    }

    /**
     * Maps an item position to its index in the strategy list. Items come in groups of five,
     * where the second and fourth item of each group are blank spacers.
     *
     * @param itemPosition item position
     * @return data position
     */
    public int toDataPosition(int itemPosition) {
        int groupData = 3;
        int groupItem = 5;
        int p = itemPosition + 1;
        // Example: item 7 gives p 8, whose remainder 3 maps to 2, so 1*3 + 2 - 1 = 4. Item 9 gives
        // p 10, whose remainder 0 stays 0, so 2*3 + 0 - 1 = 5. Blank positions would also produce
        // indexes, but this class only passes selectable positions.
        return p / groupItem * groupData + (p % groupItem == 1 ? 1 : p % groupItem == 3 ? 2 : p % groupItem) - 1;
    }

    /**
     * Number of items needed to show the given number of strategies, blank spacers included.
     * @param dataCount data count
     * @return Item count
     */
    public int toItemCount(int dataCount) {
        int groupData = 3;
        int groupItem = 5;
        // Example: 4 strategies give one full group of 5 items plus remainder 1 mapped to 1, so 6
        // items. 5 strategies give 5 + 3 = 8 items, ending on a selectable item with a blank
        // before it.
        return dataCount / groupData * groupItem + (dataCount % groupData == 1 ? 1 : dataCount % groupData == 2 ? 3 : dataCount % groupData);
    }

    class BlankViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        public BlankViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
        }
    }


    public class CheckViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public RadioButton radioButton;

        public CheckViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
        }
    }


    public interface SelectListener {
        void onSelect(int position);
    }
}
