/*
 * Shows one of four profile-editing dialogs over an inflated layout, chosen by the dialogType
 * passed to the constructor: password change, full-name change, gender choice, or a plain
 * confirm/discard prompt. The matching bind method wires the buttons at show time, writes results
 * to App.preferences, and tells the DialogCompleteProcessListener true or false before dismissing.
 * setDialogTitle and setForce must be called before show, because the title is copied into the
 * view and the forced flag is read only there. Passwords are stored as a salted PBKDF2 string
 * built by hashPassword and checked by passwordMatches.
 */
package dialog;

import ir.obdemex.dastpokht.R;

import activity.App;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import interfaces.DialogCompleteProcessListener;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import utility.CommonUtility;

public class DialogProfile {
	private View view;
	Dialog dialog;
	private boolean forced = false;
	private int type;
	private String title;
	Context context;
	DialogCompleteProcessListener listener;

	public DialogProfile(Context context, int layoutId, int dialogType,
			DialogCompleteProcessListener listener) {
		LayoutInflater li = LayoutInflater.from(context);
		view = li.inflate(layoutId, null);
		this.context = context;
		this.listener = listener;
		this.type = dialogType;
	}

	public void show() {
		// A type matching none of the cases binds nothing, so the dialog still shows but its
		// buttons get no handlers.
		switch (type) {
		case CommonUtility.DIALOG_TYPE_PASSWORD:
			bindPasswordChange(view);
			break;
		case CommonUtility.DIALOG_TYPE_FULL_NAME:
			bindNameChange(view);
			break;
		case CommonUtility.DIALOG_TYPE_GENDER:
			bindGenderChoice(view);
			break;
		case CommonUtility.DIALOG_TYPE_LOG_OUT:
			bindConfirmation(view);
			break;
		}

		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(view);
		// forced only affects outside touches here. No cancel listener is set, so closing by an
		// outside touch never reaches the listener.
		dialog.setCanceledOnTouchOutside(!forced);
		dialog.show();

		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back always closes the dialog, whatever forced says, and the key is consumed;
				// the listener is not called.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissDialog();
					return true;
				} else
					return false;

			}
		});
	}

	public DialogProfile setForce(boolean force) {
		this.forced = force;
		return this;

	}

	public DialogProfile setDialogTitle(String title) {
		this.title = title;
		return this;

	}

	final void dismissDialog() {
		dialog.dismiss();

	}

	private void bindPasswordChange(View v) {
		final TextView titleT = (TextView) v
				.findViewById(R.id.txtDialogTitle);
		final EditText exOldPass = (EditText) v.findViewById(R.id.edtOldPassword);
		final EditText exNewPass = (EditText) v.findViewById(R.id.edtPassword);
		final EditText exConfirmPass = (EditText) v
				.findViewById(R.id.edtPasswordVerification);

		titleT.setText(title);
		// bind cancel button
		v.findViewById(R.id.txtDiscard).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onProcessComplete(false);
						dismissDialog();
					}
				});
		// bind ok button
		v.findViewById(R.id.txtSave).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Checks run in order and stop at the first failure, putting the error and
						// focus on that field: new password empty, confirmation empty, the two
						// differ, then the old password check. For example, new "abc" with confirm
						// "abd" passes both emptiness checks and fails at the comparison, flagging
						// the confirm field.
						if (exNewPass != null
								&& !exNewPass.getText().toString().equals("")) {
							if (exConfirmPass != null
									&& !exConfirmPass.getText().toString()
											.equals("")) {
								if (exNewPass.getText()
										.toString()
										.equals(exConfirmPass.getText()
												.toString())) {
									// the old password must match unless none is stored yet
									if (passwordMatches(exOldPass
											.getText()
											.toString(),
											App.preferences
													.getString(
															"user_password",
															""))
											|| App.preferences.getString(
													"user_password",
													"").length() == 0) {

										// commit() writes synchronously before the listener is
										// told; its result is ignored. Only a salted hash is kept.
										App.preferences
												.edit()
												.putString(
														"user_password",
														hashPassword(exNewPass.getText()
																.toString(), newSalt()))
												.commit();
										listener.onProcessComplete(true);
										dismissDialog();
									} else {
										exOldPass
												.setError(context
														.getResources()
														.getString(
																R.string.error_old_password_wrong));
										exOldPass.requestFocus();
									}
								} else {
									exConfirmPass.setError(context
											.getString(R.string.error_password_mismatch));
									exConfirmPass.requestFocus();
								}

							} else {
								exConfirmPass.setError(context
										.getString(R.string.error_field_empty));
								exConfirmPass.requestFocus();
							}
						} else {
							exNewPass.setError(context
									.getString(R.string.error_field_empty));
							exNewPass.requestFocus();
						}
					}
				});

	}

	/** PBKDF2 of the password with the salt, kept as "salt:hash" in Base64. */
	private static String hashPassword(String password, byte[] salt) {
		try {
			// 10000 iterations and a 256-bit key give a 32-byte hash. With the 16-byte salt from
			// newSalt, the stored string is 24 Base64 chars, a colon, then 44 more, 69 in all.
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256))
					.getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
					+ Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// Raised if the platform lacks the algorithm or rejects the key spec, turning the
			// checked exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	/** True when the stored "salt:hash" was made from this password. */
	private static boolean passwordMatches(String password, String stored) {
		// The salt is the part before the first colon. Rehashing the typed password with it and
		// comparing the whole string works because hashPassword rebuilds the same salt prefix. A
		// value with no colon or an empty salt part, such as an empty preference, gives false
		// without hashing.
		int colon = stored.indexOf(':');
		return colon > 0 && hashPassword(password,
				Base64.decode(stored.substring(0, colon), Base64.NO_WRAP)).equals(stored);
	}

	private static byte[] newSalt() {
		// Fresh random bytes on each save, so the same password yields a different stored string
		// each time.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return salt;
	}

	private void bindNameChange(View v) {
		final TextView titleT = (TextView) v
				.findViewById(R.id.txtDialogTitle);
		final EditText editText = (EditText) v
				.findViewById(R.id.edtFullName);
		titleT.setText(title);
		// Prefilled with the stored name, or empty if none is saved.
		editText.setText(App.preferences.getString(
				"user_full_name", ""));
		// bind cancel button
		v.findViewById(R.id.txtDiscard).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onProcessComplete(false);
						dismissDialog();
					}
				});
		// bind ok button
		v.findViewById(R.id.txtSave).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// An empty name keeps the dialog open with an error. Anything else, even
						// whitespace, is saved and reported as true.
						if (editText != null
								&& !editText.getText().toString().equals("")) {
							App.preferences
									.edit()
									.putString(
											"user_full_name",
											editText.getText().toString())
									.commit();
							listener.onProcessComplete(true);
							dismissDialog();

						} else
							editText.setError(context.getString(R.string.error_field_empty));

					}
				});
	}

	private void bindGenderChoice(View v) {
		final TextView titleT = (TextView) v
				.findViewById(R.id.txtDialogTitle);
		titleT.setText(title);
		// bind cancel button
		v.findViewById(R.id.txtDiscard).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both buttons store a gender value and report true: discard stores 1 and
						// save stores 0. So this dialog closes without a write only via back or an
						// outside touch.
						App.preferences
								.edit()
								.putInt("user_gender",
										1).commit();
						listener.onProcessComplete(true);
						dismissDialog();
					}
				});
		// bind ok button
		v.findViewById(R.id.txtSave).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						App.preferences
								.edit()
								.putInt("user_gender",
										0).commit();
						listener.onProcessComplete(true);
						dismissDialog();
					}
				});
	}

	private void bindConfirmation(View v) {
		final TextView titleT = (TextView) v
				.findViewById(R.id.txtDialogTitle);
		titleT.setText(title);
		// bind cancel button
		v.findViewById(R.id.txtDiscard).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only reports the choice; unlike the other types, nothing is written to
						// preferences here.
						listener.onProcessComplete(false);
						dismissDialog();
					}
				});
		// bind ok button
		v.findViewById(R.id.txtSave).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onProcessComplete(true);
						dismissDialog();
					}
				});
	}

}
