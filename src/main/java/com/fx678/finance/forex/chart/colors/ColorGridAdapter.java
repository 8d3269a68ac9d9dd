/*
 * Draws a 12-column grid of full-brightness colour cells, with hue set by column and saturation
 * falling by row. It marks the cell nearest the current colour with a white border and reports a
 * tapped cell's HSV to the ColorPickListener.
 */
package com.fx678.finance.forex.chart.colors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 色块列表：12列，每列一个色相，每行一档饱和度；亮度由选择页的覆盖层表现
 */
public class ColorGridAdapter extends RecyclerView.Adapter<ColorGridAdapter.CellHolder> {
    private static final int COLUMNS = 12;
    private Context context;
    private ColorPickListener listener;
    private int cellWidth;
    private int rowCount;
    private int currentPosition;

    public ColorGridAdapter(Context context, ColorPickListener listener, int cellWidth, int rowCount, float[] hsv) {
        this.context = context;
        this.listener = listener;
        this.cellWidth = cellWidth;
        this.rowCount = rowCount;
        setCurrentColor(hsv);
    }

    /**
     * 标记与当前颜色最接近的色块
     */
    public void setCurrentColor(float[] hsv) {
        // Hue goes to the nearest of 12 columns 30° apart, and the modulo wraps: hue 350 gives
        // 11.67, which rounds to 12 and becomes column 0.
        int column = Math.round(hsv[0] / (360f / COLUMNS)) % COLUMNS;
        // Row comes from lost saturation, clamped to the grid: with 10 rows, saturation 0.8 gives
        // row 2, and 0.02 gives 9.8, which rounds to 10 and is clamped to 9. rowCount must be at
        // least 1.
        int row = Math.min(Math.max(Math.round((1 - hsv[1]) * rowCount), 0), rowCount - 1);
        currentPosition = row * COLUMNS + column;
        notifyDataSetChanged();
    }

    private float[] cellHsv(int position) {
        // Inverse of setCurrentColor: row r has saturation (rowCount - r) / rowCount, so with 10
        // rows, row 2 gives 0.8; value is always 1.
        return new float[]{(position % COLUMNS) * (360f / COLUMNS), (rowCount - position / COLUMNS) / (float) rowCount, 1f};
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = new View(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(cellWidth, cellWidth));
        return new CellHolder(cell);
    }

    @Override
    public void onBindViewHolder(CellHolder holder, final int position) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.HSVToColor(cellHsv(position)));
        if (position == currentPosition) {
            // Border width grows with the cell: 48 px cells get a 5 px border.
            drawable.setStroke(cellWidth / 12 + 1, Color.WHITE);
        }
        holder.itemView.setBackgroundDrawable(drawable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = position;
                notifyDataSetChanged();
                listener.onColorPicked(cellHsv(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return COLUMNS * rowCount;
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        CellHolder(View itemView) {
            super(itemView);
        }
    }
}
