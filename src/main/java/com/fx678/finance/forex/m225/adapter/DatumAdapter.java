/*
 * Shows a list of Uer quotes in a RecyclerView, one row per item, each with a code, a name, a
 * formatted price and a flag image. The adapter owns the list and four number formats. Each holder
 * is an inner class, so bind uses those formats and writes the shared formattedPrice field just
 * before showing it. A row click goes first to the cell listener with the price view, then to the
 * position listener, and only when both are set. A swipe runs the refresh listener and then
 * redraws every row.
 */
package com.fx678.finance.forex.m225.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m225.data.Uer;
import com.fx678.finance.forex.m225.listener.OnActionListener;
import com.fx678.finance.forex.m225.listener.OnPositionListener;
import com.fx678.finance.forex.m225.listener.OnSwipeListener;
import com.fx678.finance.forex.m225.listener.OnViewListener;
import com.fx678.finance.forex.rate.sync.DefaultDataSeeder;

import java.text.DecimalFormat;
import java.util.List;

/*
 *数据适配器
 */

public class DatumAdapter extends RecyclerView.Adapter<DatumAdapter.DatumViewHolder> implements OnSwipeListener {


    /**
     * Held by reference exactly as passed in; getItemCount treats a null list as empty.
     */
    private List<Uer> items;
    private Context context;
    private OnPositionListener itemListener;
    private OnViewListener cellListener;
    private OnActionListener refreshListener;
    private DecimalFormat wholeFormat;
    private DecimalFormat oneDecimalFormat;
    private DecimalFormat twoDecimalFormat;
    private DecimalFormat optionalDecimalFormat;
    /**
     * Scratch value shared by all holders: each bind overwrites it and reads it straight back, so
     * it only means something inside a single bind call.
     */
    private String formattedPrice;

    public DatumAdapter(List<Uer> items, Context context) {

        this.items = items;
        this.context = context;
        // No fraction digits, and the point is always shown because the pattern ends in one, so
        // 1234.0 formats as "1,234.".
        wholeFormat = new DecimalFormat(",###.");
        // Exactly one decimal with grouping: 1234 gives "1,234.0".
        oneDecimalFormat = new DecimalFormat(",##0.0");
        // Exactly two decimals: 22 gives "22.00".
        twoDecimalFormat = new DecimalFormat(",##0.00");
        // Up to two decimals, with trailing zeros dropped and no forced integer zero: 22.30 gives
        // "22.3" and 22 gives "22".
        optionalDecimalFormat = new DecimalFormat(",###.##");


    }

    public void setItemListener(OnPositionListener listener) {
        itemListener = listener;
    }

    public void setRefreshListener(OnActionListener listener) {
        this.refreshListener = listener;
    }

    public void setCellListener(OnViewListener listener) {
        this.cellListener = listener;
    }

    public DatumViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new DatumViewHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.m225_datum_item, parent, false), context);
    }

    /**
     * Re-applies the item listener on every bind, so a listener set after rows exist reaches them
     * once they are rebound.
     */
    public void bindHolder(DatumViewHolder holder, int position) {
        holder.bind(items.get(position));
        holder.setListener(itemListener);
    }

    @Override
    public DatumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(DatumViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onSwipe(final int position) {
       // The refresh listener runs before the redraw so that any change it makes to the list is
       // shown; every row is redrawn, not only the swiped one.
       if(refreshListener != null) refreshListener.onAction();
        notifyDataSetChanged();

    }


    class DatumViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        private OnPositionListener listener;
        private TextView nameView;
        private TextView codeView;
        private TextView priceView;
        private ImageView flagView;
        private Context context;

        public void setListener(OnPositionListener listener) {
            this.listener = listener;
        }

        public DatumViewHolder(View itemView,Context context) {
            super(itemView);
            this.context = context;
            itemView.setOnClickListener(this);

            // Loads the digital font from assets each time a holder is created, through the
            // adapter's context, and applies it only to the price.
            Typeface iconFont = Typeface.createFromAsset(DatumAdapter.this.context.getAssets(), "fonts/DIGIFAW_1.TTF");
            flagView = (ImageView) itemView.findViewById(R.id.datum_country_iv);
            nameView = (TextView) itemView.findViewById(R.id.datum_codeName_tv);
            codeView = (TextView) itemView.findViewById(R.id.datum_code_tv);
            priceView = (TextView) itemView.findViewById(R.id.datum_rmb_tv);
            priceView.setTypeface(iconFont);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION when the row is no longer bound
            // to an item.
            if (listener != null && cellListener != null) {
                cellListener.onViewClick(priceView);
                listener.onPosition(getAdapterPosition());
            }
        }

        public void bind(Uer item) {
            codeView.setText(item.getCode());
            //对汇率名字的显示字体进行一些处理

            if (item.getName().length() > 10) {
                // Text sizes in sp step down as the name gets longer: up to 4 characters gives
                // name 20 and price 22, 5–6 gives 18/20, 7–10 gives 14/18, and 11 or more gives
                // 12/15.
                nameView.setTextSize(12);
                priceView.setTextSize(15);
            } else if (item.getName().length() > 6) {
                nameView.setTextSize(14);
                priceView.setTextSize(18);
            } else if (item.getName().length() > 4) {
                nameView.setTextSize(18);
                priceView.setTextSize(20);
            } else {
                nameView.setTextSize(20);
                priceView.setTextSize(22);
            }
            nameView.setText(item.getName());

            //数字按千格式分位，同时，按照Item的价格的小数位来决定显示几位小数
            String itemScaler = item.getScaler();
            // The parsed value is what gets formatted, while the original text decides which
            // format to use; text that is not a number makes parseDouble throw.
            double scaler = Double.parseDouble(itemScaler);

            // Picks the format from how the scaler text is written: "22." uses wholeFormat, "22.0"
            // uses one decimal, "22.3" uses the optional format, "22.00" or "22.345" use two
            // decimals (the second one rounded), and "22" with no point uses the optional format.
            if (itemScaler.indexOf(".") != -1) {

                // The text holds a point, and when it does not end in one it has at least two
                // characters, so the two-character substring in the next check stays in range.
                if (".".equals(itemScaler.substring(itemScaler.length() - 1))) {

                    formattedPrice = wholeFormat.format(scaler);

                } else if (".0".equals(itemScaler.substring(itemScaler.length() - 2, itemScaler.length()))) {
                    //形如"22.0"的类型
                    formattedPrice = oneDecimalFormat.format(scaler);
                } else if ((itemScaler.length() - (itemScaler.indexOf(".")+1))==1) {
                    //形如"22.3"的类型
                    formattedPrice = optionalDecimalFormat.format(scaler);
                } else {
                    //通常只能是两位小数了
                    formattedPrice = twoDecimalFormat.format(scaler);
                }
            } else {
                //整数或者没有小数的情况
                formattedPrice = optionalDecimalFormat.format(scaler);

            }

            priceView.setText(formattedPrice);
            // The flag is looked up by the lower-cased code, so "USD" is looked up as "usd".
            flagView.setBackgroundResource(DefaultDataSeeder.getFlagResId(context,item.getCode().toLowerCase()));

        }


    }

}
