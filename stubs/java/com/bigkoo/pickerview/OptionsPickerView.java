// A small stand-in, written for this app, for the Android-PickerView 3.x library
// (com.bigkoo.pickerview.OptionsPickerView), holding only the members the app calls. Instead of a
// wheel it shows a single-choice list in an AlertDialog; confirming reports the chosen row.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定";
        private String cancelText = "取消";
        private int subCalSize = 17;
        private int submitColor = Color.BLUE;
        private int cancelColor = Color.BLUE;
        private int titleBgColor = Color.WHITE;
        private int bgColor = Color.WHITE;
        private int contentTextSize = 18;
        private int textColorCenter = Color.BLACK;
        private float lineSpacingMultiplier = 1.6f;
        private int selectOption;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /** Text size (sp) of the confirm and cancel buttons. */
        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /** Background of the button bar. */
        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        /** Background of the list. */
        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        /** Text size (sp) of the rows. */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /** Text colour of the chosen row. */
        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /** Row height as a multiple of the text size. */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        /** Row chosen when the picker opens. */
        public Builder setSelectOptions(int option) {
            this.selectOption = option;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private List<T> items = new ArrayList<>();
    private int selected;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        this.selected = builder.selectOption;
    }

    public void setPicker(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    public void show() {
        final List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(textOf(item));
        }
        if (selected < 0 || selected >= texts.size()) {
            selected = 0;
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(builder.context,
                android.R.layout.simple_list_item_single_choice, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
                row.setTextColor(position == selected ? builder.textColorCenter : Color.parseColor("#999999"));
                float textPx = row.getTextSize();
                row.setMinHeight((int) (textPx * builder.lineSpacingMultiplier));
                return row;
            }
        };
        final AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setSingleChoiceItems(adapter, texts.isEmpty() ? -1 : selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selected = which;
                        adapter.notifyDataSetChanged();
                    }
                })
                .setPositiveButton(builder.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (!items.isEmpty() && builder.listener != null) {
                            // Passes 0 for the second and third columns and null for the view,
                            // whereas the library reports the positions of its other wheels and
                            // the clicked confirm button.
                            builder.listener.onOptionsSelect(selected, 0, 0, null);
                        }
                    }
                })
                .setNegativeButton(builder.cancelText, null)
                .create();
        dialog.show();
        dialog.getListView().setBackgroundColor(builder.bgColor);
        styleButton(dialog.getButton(AlertDialog.BUTTON_POSITIVE), builder.submitColor);
        styleButton(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), builder.cancelColor);
    }

    private void styleButton(Button button, int color) {
        if (button == null) {
            return;
        }
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        if (button.getParent() instanceof View) {
            ((View) button.getParent()).setBackgroundColor(builder.titleBgColor);
        }
    }

    /**
     * The row text: the item's getPickerViewText() when it has one, otherwise its toString().
     */
    private static String textOf(Object item) {
        if (item == null) {
            return "";
        }
        try {
            // Any item with a public getPickerViewText() is read through reflection, whereas the
            // library uses that method only for items that implement its IPickerViewData interface
            // and otherwise uses toString().
            Method method = item.getClass().getMethod("getPickerViewText");
            Object text = method.invoke(item);
            if (text != null) {
                return text.toString();
            }
        } catch (ReflectiveOperationException ignored) {
            // no getPickerViewText: fall back to toString()
        }
        return item.toString();
    }
}
