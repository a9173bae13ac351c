/*
 * Binds a list of SettingsItem objects to rows of one shared layout, subsettings_row, for a list
 * view through BaseAdapter. getView inflates a row only when no recycled view is passed in and
 * looks up every child view. It then switches on the item's settings type to show or hide the
 * title, icon, color swatch, seek bar, checkbox, selection mark and number pickers, and fills them
 * from the item. Row views are reused across types, so each case must reset the children it does
 * not use. The public fields mSelected and mBarValue are rebound on every getView call, so
 * checkSelected and getBarTextView act on the row bound last.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrotor.android.inspirelauncher.R;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SettingsItem> settingsItems;
	/**
	 * Title colors read once from resources in the constructor: pearl is the normal title color,
	 * and flat_casablanca highlights items whose getPrimeRquired is true.
	 */
	private int pearl, flat_casablanca;
	/**
	 * Rebound to the current row's views on every getView call, so after a layout pass they point
	 * at the last row bound, not at any fixed item.
	 */
	public ImageView mSelected;
	public TextView mBarValue;
	/**
	 * Read once at construction; a later change reported by SettingsProvider.isPrime is not seen
	 * until a new adapter is built.
	 */
	public boolean isPrime;

	public SettingsAdapter(Context c, ArrayList<SettingsItem> items) {
		this.context = c;
		this.settingsItems = items;
		this.isPrime = SettingsProvider.isPrime(context);
		pearl = context.getResources().getColor(R.color.pearl);
		flat_casablanca = context.getResources().getColor(R.color.flat_casablanca);

	}

	@Override
	public int getCount() {
		return settingsItems.size();
	}

	@Override
	public Object getItem(int position) {
		return settingsItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id matches the same item only while the list order
		// stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row keeps the visibility, text style and listeners its previous item set,
		// which is why each case below resets the children it hides.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = mInflater.inflate(R.layout.subsettings_row, null);
		}

		SettingsItem item = settingsItems.get(position);
		int settingsType = item.getSettingsType();

		RelativeLayout mContainer = (RelativeLayout) convertView
				.findViewById(R.id.settings_title_container);

		RelativeLayout mColor = (RelativeLayout) convertView.findViewById(R.id.color_preview);

		RelativeLayout mSeekBar = (RelativeLayout) convertView.findViewById(R.id.seekbar_container);

		LinearLayout mNumberPickerContainer = (LinearLayout) convertView.findViewById(R.id.doublenumberpicker_container);
		RelativeLayout mNumberPicker1Container = (RelativeLayout) convertView.findViewById(R.id.numberpicker1_container);
		RelativeLayout mNumberPicker2Container = (RelativeLayout) convertView.findViewById(R.id.numberpicker2_container);

		TextView txtTitle = (TextView) convertView
				.findViewById(R.id.settings_title);
		TextView mNumberPicker1Title = (TextView) convertView
				.findViewById(R.id.numberpicker1_title);
		TextView mNumberPicker2Title = (TextView) convertView
				.findViewById(R.id.numberpicker2_title);
		ImageView mIcon = (ImageView) convertView.findViewById(R.id.settings_icon);
		// Assigned before the switch because checkSelected in the PREFS_WITH_SELECTION_IMG case reads
		// this field. Moving the assignment below the switch would toggle the previous row's
		// checkmark.
		mSelected = (ImageView) convertView.findViewById(R.id.selected);

		SeekBar mBar = (SeekBar) convertView.findViewById(R.id.seekbar);

		mBarValue = (TextView) convertView.findViewById(R.id.seekbar_value);

		NumberPicker mNumberPicker1 = (NumberPicker) convertView.findViewById(R.id.numberpicker1);

		NumberPicker mNumberPicker2 = (NumberPicker) convertView.findViewById(R.id.numberpicker2);

		CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);

		// Shown for every row; only the seek-bar and picker cases hide it again.
		mContainer.setVisibility(View.VISIBLE);

		// Apart from that container, a type with no case here, PREFS_WITH_INPUT_TEXT included, leaves
		// the row as it was inflated or recycled.
		switch (settingsType) {

		// Bold, all-caps section header with every child except the title hidden.
		case SettingsItem.HEADER_TEXT_ONLY:

			mIcon.setVisibility(View.GONE);
			mColor.setVisibility(View.GONE);
			mSelected.setVisibility(View.GONE);
			mSeekBar.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
			mNumberPickerContainer.setVisibility(View.GONE);
			txtTitle.setText(item.getTitle());
			txtTitle.setAllCaps(true);
			txtTitle.setTypeface(null, Typeface.BOLD);

			txtTitle.setTextColor(pearl);

			break;

		// Icon-and-title header; the caps and bold styling a recycled HEADER_TEXT_ONLY row may
		// carry is cleared before the text is set.
		case SettingsItem.HEADER_TEXT_IMG:

			txtTitle.setAllCaps(false);
			txtTitle.setTypeface(null, Typeface.NORMAL);

			txtTitle.setText(item.getTitle());
			txtTitle.setTextColor(pearl);
			mSelected.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
			mNumberPickerContainer.setVisibility(View.GONE);

			mIcon.setVisibility(View.VISIBLE);
			mIcon.setImageResource(item.getIcon());
		
			break;

		case SettingsItem.PREFS_WITH_SELECTION_IMG:
			mSeekBar.setVisibility(View.GONE);
			mIcon.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
			mNumberPickerContainer.setVisibility(View.GONE);
			txtTitle.setAllCaps(false);
			txtTitle.setTypeface(null, Typeface.NORMAL);

			txtTitle.setText(item.getTitle());
			
			// Unlike the two icon-and-selection types, the highlight here depends only on
			// getPrimeRquired, not on isPrime.
			txtTitle.setTextColor(item.getPrimeRquired() ? flat_casablanca : pearl);
			
			// Shows the checkmark for an enabled item and hides it otherwise; this hits the right
			// row only because mSelected was just bound to this row.
			checkSelected(position);

			break;

		case SettingsItem.COLOR_PREF:

			mIcon.setVisibility(View.GONE);
			mSelected.setVisibility(View.GONE);
			mSeekBar.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
			mNumberPickerContainer.setVisibility(View.GONE);
			mColor.setVisibility(View.VISIBLE);
			txtTitle.setAllCaps(false);
			txtTitle.setTypeface(null, Typeface.NORMAL);
			txtTitle.setText(item.getTitle());
			txtTitle.setTextColor(pearl);
			// The swatch is the container's background, filled with the item's color int.
			mColor.setBackgroundColor(item.getColorPreview());

			break;

		case SettingsItem.PREFS_WITH_SEEKBAR:

			mContainer.setVisibility(View.GONE);
			mNumberPickerContainer.setVisibility(View.GONE);
			mSeekBar.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.GONE);
			// getBarTextView returns mBarValue, which was assigned from this row above, so the
			// initial text lands in this row's label.
			getBarTextView().setText(item.getSeekBarInitialText());
			// The maximum comes first, or a value above the bar's previous maximum is clamped.
			mBar.setMax(item.getSeekBarMax());
			mBar.setProgress(item.getSeekBarCurrentValue());
			// Attached after max and progress are set, so this item's listener is not called for
			// those programmatic changes.
			mBar.setOnSeekBarChangeListener(item.getSeekBarListener());

			break;
			
		case SettingsItem.PREFS_WITH_INT_ICON_AND_SELECTION_IMG:

			mSeekBar.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
			mNumberPickerContainer.setVisibility(View.GONE);
			txtTitle.setAllCaps(false);
			txtTitle.setTypeface(null, Typeface.NORMAL);

			txtTitle.setText(item.getTitle());
			
			
			// A prime-required title is highlighted only while prime is off. For example, isPrime
			// true gives pearl; isPrime false with getPrimeRquired true gives flat_casablanca;
			// both false give pearl.
			txtTitle.setTextColor(isPrime ? pearl : (item.getPrimeRquired() ? flat_casablanca : pearl));
			
			mIcon.setVisibility(View.VISIBLE);
			mIcon.setImageResource(item.getIcon());
			
			// The checkmark follows isEnabled directly here, not through checkSelected.
			mSelected.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);
			
			
			break;
			
		case SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG:

			mSeekBar.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
			mNumberPickerContainer.setVisibility(View.GONE);
			txtTitle.setAllCaps(false);
			txtTitle.setTypeface(null, Typeface.NORMAL);

			txtTitle.setText(item.getTitle());
			
			
			txtTitle.setTextColor(isPrime ? pearl : (item.getPrimeRquired() ? flat_casablanca : pearl));
			
			mIcon.setVisibility(View.VISIBLE);
			// Same as the previous case, except that the icon comes from a Drawable rather than a
			// resource id.
			mIcon.setImageDrawable(item.getIconDrawable());
			
			
			mSelected.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);
			
			
			break;
		
		
		// Plain-weight header: like HEADER_TEXT_ONLY, but with caps and bold cleared.
		case SettingsItem.HEADER_TEXT_ONLY_NOBOLD:

			mIcon.setVisibility(View.GONE);
			mColor.setVisibility(View.GONE);
			mSelected.setVisibility(View.GONE);
			mSeekBar.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
			mNumberPickerContainer.setVisibility(View.GONE);
			txtTitle.setText(item.getTitle());
			
			txtTitle.setAllCaps(false);
			txtTitle.setTypeface(null, Typeface.NORMAL);

			
			txtTitle.setTextColor(pearl);

			break;
			
		case SettingsItem.PREFS_WITH_ONE_NUMBER_PICKER:
			
			mSeekBar.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
			mContainer.setVisibility(View.GONE);
			mNumberPickerContainer.setVisibility(View.VISIBLE);
			// Only the first picker's container is shown; the second is hidden, as a recycled
			// double-picker row may have left it visible.
			mNumberPicker1Container.setVisibility(View.VISIBLE);         
			mNumberPicker2Container.setVisibility(View.GONE);
			// The item holds a string resource id for the picker title, resolved here through the
			// context.
			mNumberPicker1Title.setText(context.getString(item.getmNumberPicker1Title()));        
			mNumberPicker1.setMinValue(item.getmNumberPicker1Min());
			mNumberPicker1.setMaxValue(item.getmNumberPicker1Max());
			// The value is set after min and max, so it is checked against this item's range, not
			// the range a recycled picker kept.
			mNumberPicker1.setValue(item.getmNumberPicker1Default());
			mNumberPicker1.setOnValueChangedListener(item.getmNumberPicker1OnValueChange());
			
			break;
			
			
		case SettingsItem.PREFS_WITH_TWO_NUMBER_PICKER:
			
			mSeekBar.setVisibility(View.GONE);
			mContainer.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
			mNumberPickerContainer.setVisibility(View.VISIBLE);
			mNumberPicker1Container.setVisibility(View.VISIBLE);
			mNumberPicker2Container.setVisibility(View.VISIBLE);
			
			mNumberPicker1Title.setText(context.getString(item.getmNumberPicker1Title()));
			mNumberPicker2Title.setText(context.getString(item.getmNumberPicker2Title()));
			
			mNumberPicker1.setMinValue(item.getmNumberPicker1Min());
			mNumberPicker2.setMinValue(item.getmNumberPicker2Min());
			
			mNumberPicker1.setMaxValue(item.getmNumberPicker1Max());
			mNumberPicker2.setMaxValue(item.getmNumberPicker2Max());
			
			// Defaults follow both ranges for the same reason as in the single-picker case.
			mNumberPicker1.setValue(item.getmNumberPicker1Default());
			mNumberPicker2.setValue(item.getmNumberPicker2Default());
			
			
			mNumberPicker1.setOnValueChangedListener(item.getmNumberPicker1OnValueChange());
			mNumberPicker2.setOnValueChangedListener(item.getmNumberPicker2OnValueChange());
			
			break;
			
		// The only type that shows the checkbox: its checked state mirrors isEnabled, and changes
		// go to the item's listener.
		case SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_CHECKBOX:

			mSeekBar.setVisibility(View.GONE);
			mNumberPickerContainer.setVisibility(View.GONE);
			
			txtTitle.setAllCaps(false);
			txtTitle.setTypeface(null, Typeface.NORMAL);
	
			txtTitle.setText(item.getTitle());
			txtTitle.setTextColor(pearl);
			
			
			mIcon.setVisibility(View.VISIBLE);
			mIcon.setImageDrawable(item.getIconDrawable());

			checkBox.setVisibility(View.VISIBLE);
			// Cleared first, so the listener of the row's earlier item does not fire on setChecked.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(item.isEnabled());
			checkBox.setOnCheckedChangeListener(item.getCheckBoxListener());

			break;
		}

		return convertView;
	}
	
	/**
	 * Sets the visibility of whichever view mSelected last pointed at, using the enabled flag of
	 * the item at pos. Called outside getView, it may not touch the row that shows pos.
	 */
	public void checkSelected(int pos){
		mSelected.setVisibility((settingsItems.get(pos).isEnabled()) ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Returns the seek-bar value label of the last bound row, so a seek-bar listener can update
	 * its text; it is null before the first getView.
	 */
	public TextView getBarTextView() {
		return mBarValue;
	}
	
	

}
