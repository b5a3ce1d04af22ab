/*
 * Positions and fills the text and button of an event popup each time its layout changes, using
 * the event's type code to decide whether the button shows and which points message the text
 * carries.
 */
package com.priratec.glamcam.view;

import android.view.View;
import android.widget.TextView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.data.EventData;
import com.priratec.glamcam.util.Utils;

public final class EventPopupLayoutListener implements View.OnLayoutChangeListener
{
	public final EventDialog.EventPopup eventPopup;
	public final EventData eventData;
	public EventPopupLayoutListener(EventDialog.EventPopup eventPopup, EventData eventData)
	{
		this.eventPopup = eventPopup;
		this.eventData = eventData;
	}
	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
	{
		// The height is the laid-out height in pixels.
		float height = bottom - top;
		
		// Offsets scale with the height, so a 1000 px popup puts the text at 725 px and the button
		// at 830 px below their laid-out positions.
		eventPopup.findViewById(R.id.tv).setTranslationY(height*0.725f);
		eventPopup.findViewById(R.id.btn).setTranslationY(height*0.83f);
		
		// Code "N" hides the button; "PR" and "PM" pick a ruby or mileage message; any other code
		// leaves the text as laid out but still wires the button.
		if(eventData.spType.equals("N"))
        {
            eventPopup.findViewById(R.id.btn).setVisibility(View.GONE);
        }
        else
        {
            TextView textView = eventPopup.findViewById(R.id.btn);
            if(eventData.spType.equals("PR"))
            {
                ((TextView) eventPopup.findViewById(R.id.tv)).setVisibility(View.VISIBLE);
                ((TextView) eventPopup.findViewById(R.id.tv)).setText(eventPopup.getContext().getResources().getString(R.string.event_sp_ruby, Utils.formatNumber(eventData.spPoint)));
            }
            else if(eventData.spType.equals("PM"))
            {
                ((TextView) eventPopup.findViewById(R.id.tv)).setVisibility(View.VISIBLE);
                ((TextView) eventPopup.findViewById(R.id.tv)).setText(eventPopup.getContext().getResources().getString(R.string.event_sp_mileage, Utils.formatNumber(eventData.spPoint)));
            }

            // The tag hands the event to the popup, which is the button's click listener.
            textView.setTag(eventData);
            textView.setOnClickListener(eventPopup);
        }
	}
}
