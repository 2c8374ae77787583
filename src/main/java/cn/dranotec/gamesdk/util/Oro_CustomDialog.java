/*
 * Builds a themed dialog through a fluent builder. The setters only store texts and listeners.
 * create() resolves the theme, layout and view ids by name through Oro_MResource, puts the title
 * into a text view and wires two image views as the confirm and cancel buttons. A button whose
 * text was never set is hidden; one with text but no listener stays visible and does nothing when
 * tapped. The optional dismiss listener is attached just before the inflated layout becomes the
 * dialog's content view.
 */
package cn.dranotec.gamesdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class Oro_CustomDialog extends Dialog
{
	public Oro_CustomDialog(Context context) {
		super(context);
	}

	/**
	 * The theme argument is a style resource id; create() passes the id found for the style named
	 * Dialog.
	 */
	public Oro_CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;

		/**
		 * These are called from the image view click handlers built in create(), with the built
		 * dialog and the matching DialogInterface button constant.
		 */
		DialogInterface.OnClickListener
				positiveButtonClickListener,
				negativeButtonClickListener;
		private DialogInterface.OnDismissListener dismissListener;
		public Builder(Context context) {
			this.context = context;
		}
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// create() never displays the button text; only whether it is null decides if the
			// confirm image stays visible.
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		
		public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {  
		    this.dismissListener = dismissListener;  
		    return this;  
		} 

		/**
		 * Each call inflates a new layout and returns a new dialog, so one Builder can produce
		 * several dialogs with the same settings.
		 */
		public Oro_CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final Oro_CustomDialog dialog = new Oro_CustomDialog(context, Oro_MResource.getIdByName(context, "style", "Dialog"));
			View layout = inflater.inflate(Oro_MResource.getIdByName(context, "layout", "zytx_dialog_exit"), null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(Oro_MResource.getIdByName(context, "id", "textView1"))).setText(title);
			// set the confirm button
			if (positiveButtonText != null) {
				((ImageView) layout.findViewById(Oro_MResource.getIdByName(context, "id", "yesimagview")))
				.setOnClickListener(null);
				// With text set but no listener, the image keeps its cleared click handler, so a
				// tap has no effect.
				if (positiveButtonClickListener != null) {
					((ImageView) layout.findViewById(Oro_MResource.getIdByName(context, "id", "yesimagview")))
							.setOnClickListener(new View.OnClickListener() {
								// The dialog is not dismissed here; closing it is left to the
								// supplied listener.
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(Oro_MResource.getIdByName(context, "id", "yesimagview")).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((ImageView) layout.findViewById(Oro_MResource.getIdByName(context, "id", "noimagview")))
				.setOnClickListener(null);
				// Same rule as the confirm button: text without a listener leaves a visible image
				// that ignores taps.
				if (negativeButtonClickListener != null) {
					((ImageView) layout.findViewById(Oro_MResource.getIdByName(context, "id", "noimagview")))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(Oro_MResource.getIdByName(context, "id", "noimagview")).setVisibility(
						View.GONE);
			}
			
			// Skipped when no dismiss listener was supplied to the builder.
			if(dismissListener!=null){
				dialog.setOnDismissListener(dismissListener);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
