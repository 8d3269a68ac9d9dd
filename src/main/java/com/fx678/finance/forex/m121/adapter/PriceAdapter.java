/*
 * RecyclerView adapter for a price list whose rows are filled by an injected ItemBinder, with an
 * optional last footer row that opens the custom-list editor. The footer is view type 1 and every
 * other position is type 0. getItemCount adds the footer after the prices but returns 0 for a null
 * or empty list, so then no footer shows either. Row layouts follow the dark-mode setting at
 * holder creation.
 */
package com.fx678.finance.forex.m121.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m121.adapter2.ItemBinder;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.m121.viewholder.PriceViewHolder;
import com.fx678.finance.forex.m123.ui.EditCustomDragA;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

import java.util.List;

public class PriceAdapter extends RecyclerView.Adapter<PriceViewHolder> {

  private Context context;
  private List<PriceData> prices;
  private ItemBinder binder;
  private String flag;
  private String source;
  private boolean showEditFooter;

  private boolean enabled = true;

  public PriceAdapter(Context context, List<PriceData> prices, String flag, String source,
      boolean showEditFooter, ItemBinder binder) {
    this.context = context;
    this.prices = prices;
    this.flag = flag;
    this.source = source;
    this.showEditFooter = showEditFooter;
    this.binder = binder;
  }

  /**
   * Keeps the given list by reference and redraws all rows; later changes to that list show only
   * after another notify call.
   */
  public void setPrices(List<PriceData> prices) {
    this.prices = prices;
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    // With 5 prices and the footer on, getItemCount is 6, so position 5 is the footer (type 1) and
    // positions 0 to 4 are prices.
    if (showEditFooter && position == getItemCount() - 1) {
      return 1;
    } else {
      return 0;
    }
  }

  @Override
  public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    if (viewType == 1) {
      return new PriceViewHolder(
          LayoutInflater.from(context).inflate(R.layout.m121price_list_edit_custom_footer, parent, false),
          viewType);
    }

    // Dark mode is read only when a holder is created, so recycled holders keep the layout they
    // were inflated with.
    if (SettingsPrefs.isDarkMode(context)) {
      return new PriceViewHolder(
          LayoutInflater.from(context).inflate(R.layout.m121price_list_adapter_img_night, parent, false),
          viewType);
    } else {
      return new PriceViewHolder(
          LayoutInflater.from(context).inflate(R.layout.m121price_list_adapter_img, parent, false),
          viewType);
    }
  }

  @Override
  public void onBindViewHolder(PriceViewHolder holder, int position) {

    switch (getItemViewType(position)) {
      case 1:
        //footer
        if (SettingsPrefs.isDarkMode(context)) {
          holder.editIcon.setImageResource(R.drawable.m121ic_edit_custom_night);
          holder.editText.setTextColor(Color.parseColor("#637184"));
        } else {
          holder.editIcon.setImageResource(R.drawable.m121ic_edit_custom_day);
          holder.editText.setTextColor(Color.parseColor("#ABB1C5"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Bundle b = new Bundle();
            b.putString("flag", flag);
            Navigator.openActivityWithExtras(context, b, EditCustomDragA.class);
          }
        });
        break;
      default:
        // Price positions run from 0 to prices.size()-1 because the footer, when shown, is always
        // last.
        binder.bindItem(holder, position);
        break;
    }
  }

  @Override
  public int getItemCount() {
    if (!enabled) {
      return 0;
    }
    if (prices == null || prices.size() == 0) {
      return 0;
    }

    int extraCount = 0;
    if (showEditFooter) {
      extraCount ++;
    }
    return prices.size() + extraCount;
  }
}
