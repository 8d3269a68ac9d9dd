/*
 * Loads the image whose file path arrives under EXTRA_IMAGE and sizes a GraffitiView to it, so the
 * user can draw shapes or text on top. Radio groups choose the shape type and red or blue paint,
 * and the undo and text-done buttons forward to the view. The view calls back through
 * GraffitiCallback: setTextCoordinate places an EditText where text goes, getTextStr reads what
 * was typed, and onTouchEvent2Change hides that editor once a non-text shape starts.
 */
package com.fx678.finance.forex.m126.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.graffiti.view.GraffitiView;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m126.listener.GraffitiCallback;
import com.fx678.finance.forex.m126.model.ShapeType;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图表涂鸦：在行情图的截图上画线、箭头、矩形、椭圆、平行线与文字
 */
public class GraffitiA extends BaseACA implements GraffitiCallback {
    /**
     * Intent key for the image file path; PriceInfoDrawA.openGraffiti writes the chart capture to
     * that path.
     */
    public static final String EXTRA_IMAGE = "graffiti_image";

    private GraffitiView graffitiView;
    private EditText textEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m126graffiti_a);
        Bitmap bitmap = null;
        try {
            // A read error leaves bitmap null, and decodeStream also returns null for data it
            // cannot decode; either way the screen closes below.
            FileInputStream in = new FileInputStream(getIntent().getStringExtra(EXTRA_IMAGE));
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
        }
        if (bitmap == null) {
            finish();
            return;
        }
        graffitiView = (GraffitiView) findViewById(R.id.graffiti_view);
        // 画板与截图一样大，须在第一次测量前设定
        graffitiView.setCanvasSize(bitmap.getWidth(), bitmap.getHeight(), bitmap);
        // Fixed pixel size equal to the image, so drawing coordinates match the image's pixels one
        // to one.
        graffitiView.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        graffitiView.setGraffitiListener(this);
        // Red is the starting paint, matching the color listener's fallback.
        graffitiView.setPaintColor(Color.RED);
        textEdit = (EditText) findViewById(R.id.graffiti_text);

        ((RadioGroup) findViewById(R.id.rg_graffiti_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's position is used as an ordinal into ShapeType. The group's
                // children must follow the enum order and not outnumber it.
                ShapeType[] types = ShapeType.values();
                int index = group.indexOfChild(group.findViewById(checkedId));
                graffitiView.setGraffitiType(types[index]);
                // Changing the shape type hides any open text editor.
                textEdit.setVisibility(View.GONE);
            }
        });
        ((RadioGroup) findViewById(R.id.rg_graffiti_color)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked button other than blue selects red.
                graffitiView.setPaintColor(checkedId == R.id.rb_graffiti_blue ? Color.BLUE : Color.RED);
            }
        });
        findViewById(R.id.btn_graffiti_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graffitiView.undo();
            }
        });
        findViewById(R.id.btn_graffiti_text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the typed text to the view, then hides both the editor and this button.
                graffitiView.finishText();
                textEdit.setVisibility(View.GONE);
                v.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public String getTextStr() {
        return textEdit.getText().toString();
    }

    @Override
    public void setTextCoordinate(float x, float y) {
        // Clears earlier text and moves the editor to the given point before showing and focusing
        // it.
        textEdit.setText("");
        textEdit.setX(x);
        textEdit.setY(y);
        textEdit.setVisibility(View.VISIBLE);
        textEdit.requestFocus();
        findViewById(R.id.btn_graffiti_text_done).setVisibility(View.VISIBLE);
    }

    @Override
    public void onTouchEvent2Change(int paintColor, ShapeType type) {
        // When a new shape starts, the text editor stays only for TEXT; any other type hides it
        // and its done button.
        if (type != ShapeType.TEXT) {
            textEdit.setVisibility(View.GONE);
            findViewById(R.id.btn_graffiti_text_done).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
