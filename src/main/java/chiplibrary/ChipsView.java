/*
 * Keeps a list of Chip records in step with the chip views in a horizontally scrolling row above a
 * single-line EditText. Typed text reaches onEnter through the Done action or an Enter key press.
 * onEnter wraps the text in a Contact. If no validator is set or the validator accepts it, onEnter
 * clears the field and calls addChip; otherwise it offers the text to the listener. addChip builds
 * the view, records the chip and, for deletable chips, wires a click that calls removeChip; both
 * of these notify the listener.
 */
package chiplibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A text field that keeps its entries as chips: a row of chips above an EditText. An entry typed
 * and confirmed with Done or Enter becomes a chip when the ChipValidator accepts it; code adds
 * chips with addChip. Tapping a chip that is not indelible removes it.
 */
public class ChipsView extends LinearLayout {

    /**
     * Decides whether typed text becomes a chip; when none is set, every non-empty entry is
     * accepted.
     */
    public interface ChipValidator {
        boolean isValid(Contact contact);
    }

    public interface ChipsListener {
        void onChipAdded(Chip chip);

        void onChipDeleted(Chip chip);

        void onTextChanged(CharSequence text);

        /** Called with typed text that the validator rejects; true when the listener handled it. */
        boolean onInputNotRecognized(String text);
    }

    /**
     * Pairs a chip's label and Contact with the view that removeChip takes out of the row.
     */
    public class Chip {
        private final String label;
        private final Contact contact;
        private final View view;

        Chip(String label, Contact contact, View view) {
            this.label = label;
            this.contact = contact;
            this.view = view;
        }

        public Contact getContact() {
            return contact;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Kept in the same order as the views in chipsRow, because addChip appends to both.
     */
    private final List<Chip> chips = new ArrayList<>();
    private final LinearLayout chipsRow;
    private final EditText editText;
    private ChipValidator chipsValidator;
    private ChipsListener chipsListener;

    public ChipsView(Context context) {
        this(context, null);
    }

    public ChipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        chipsRow = new LinearLayout(context);
        chipsRow.setOrientation(HORIZONTAL);
        scroll.addView(chipsRow);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts Done from the keyboard, or a hardware Enter on key-down only, so a
                // key-up alone never triggers onEnter. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    onEnter();
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every edit, including the clearing that onEnter does with setText("").
                if (chipsListener != null) {
                    chipsListener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public void setChipsValidator(ChipValidator validator) {
        chipsValidator = validator;
    }

    public void setChipsListener(ChipsListener listener) {
        chipsListener = listener;
    }

    /**
     * Returns a read-only view over the live list, so it reflects later adds and removals.
     */
    public List<Chip> getChips() {
        return Collections.unmodifiableList(chips);
    }

    /**
     * Appends a chip to the row and shows the avatar only when avatarUri is not null. Indelible
     * chips get no click handler, and removeChip is reached only from that handler, so those chips
     * stay for the life of the view. The listener hears of the chip only after it is in both the
     * list and the row.
     */
    public void addChip(String displayName, Uri avatarUri, Contact contact, boolean isIndelible) {
        LinearLayout chipView = new LinearLayout(getContext());
        chipView.setOrientation(HORIZONTAL);
        chipView.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        chipView.setPadding(pad, dp(4), pad, dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E0E0E0"));
        background.setCornerRadius(dp(16));
        chipView.setBackground(background);
        if (avatarUri != null) {
            ImageView avatar = new ImageView(getContext());
            avatar.setImageURI(avatarUri);
            LayoutParams avatarParams = new LayoutParams(dp(24), dp(24));
            avatarParams.rightMargin = dp(6);
            chipView.addView(avatar, avatarParams);
        }
        TextView label = new TextView(getContext());
        label.setText(displayName);
        label.setTextColor(Color.BLACK);
        chipView.addView(label);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(2), dp(4), dp(2), dp(4));
        chipsRow.addView(chipView, params);

        final Chip chip = new Chip(displayName, contact, chipView);
        chips.add(chip);
        if (!isIndelible) {
            chipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeChip(chip);
                }
            });
        }
        if (chipsListener != null) {
            chipsListener.onChipAdded(chip);
        }
    }

    private void removeChip(Chip chip) {
        // remove returns false for a chip that is already gone, so a repeated call neither removes
        // a view nor notifies the listener twice.
        if (chips.remove(chip)) {
            chipsRow.removeView(chip.view);
            if (chipsListener != null) {
                chipsListener.onChipDeleted(chip);
            }
        }
    }

    /** Turns the typed text into a chip, or hands it to the listener when it is not valid. */
    private void onEnter() {
        // Surrounding spaces are trimmed, so input of only spaces does nothing and stays in the
        // field.
        String text = editText.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        // The typed text serves as both the display name and the email address, and that is what
        // the validator sees.
        Contact contact = new Contact(null, null, text, text, null);
        if (chipsValidator == null || chipsValidator.isValid(contact)) {
            editText.setText("");
            addChip(text, null, contact, false);
        } else if (chipsListener != null && chipsListener.onInputNotRecognized(text)) {
            editText.setText("");
        }
    }

    /**
     * Converts density-independent pixels to rounded pixels; for example, 8 at a density of 2.0
     * gives 16.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
