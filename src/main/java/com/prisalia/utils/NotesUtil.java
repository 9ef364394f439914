package com.prisalia.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prisalia.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotesUtil {

	public static final String EMPTY_STR = "";

	/**
	 * Preference key for the log switch; the concatenation resolves to
	 * "NotesUtilprisalia_enable_log".
	 */
	private static final String PRISALIA_ENABLE_LOG = "NotesUtil" + "prisalia_enable_log";


	/**
	 * Persists the switch; it applies from the next log(Context, ...) call, because isEnableLog
	 * rereads the preference on every call rather than caching it.
	 */
	public static void setEnableLog(Context context, boolean enable){
		SystemUtil.savePrefs(context, PRISALIA_ENABLE_LOG, enable);
	}
	
	private static boolean isEnableLog(Context context){
		// Defaults to false, so nothing is logged at info level until setEnableLog(context, true)
		// has been stored.
		return SystemUtil.loadOptionBoolean(context, PRISALIA_ENABLE_LOG, false);
		
	}

	public static final void alert(Context context, int id){
			Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
	}
	
	public static final void alertL(Context context, int id){
			Toast.makeText(context, id, Toast.LENGTH_LONG).show();
	}

	public static final void alert(Context context, String info){
		String indo;
		// Only the exact string "500" is replaced; any other text, null included, goes to Toast
		// unchanged.
		if("500".equals(info)){
			indo = context.getString(R.string.prisalia_network_error);
		}else{
			indo = info;
		}
			Toast.makeText(context, indo, Toast.LENGTH_SHORT).show();
	}
	
	public static final void alertL(Context context, String info){
		String indo;
		// Same "500" mapping as alert(Context, String), but the toast stays up for LENGTH_LONG.
		if("500".equals(info)){
			indo = context.getString(R.string.prisalia_network_error);
		}else{
			indo = info;
		}
			Toast.makeText(context, indo, Toast.LENGTH_LONG).show();
	}
	
	public static void logE(Object object){
		// Logs at error level regardless of the stored switch; object must be non-null because
		// toString is called on it directly.
		Log.e("prisalia", object.toString());
	}
	
	public static void logE(Object... lines){
		Log.e("prisalia", StringUtil.buildString(lines));
	}

	public static final void log(Context context, Object object){
			// Needs both the stored switch and a non-null argument; a null object is skipped
			// silently instead of failing.
			if(isEnableLog(context) && object != null)Log.i("prisalia", object.toString());
	}
	
	public static final void log(Context context, Object... lines){
			if(isEnableLog(context) && lines != null)Log.i("prisalia", StringUtil.buildString(lines));
	}

	public static void log(Object object){
	}
	
	public static void log(Object... lines){
	}
	
	/**
	 * 清除字符串中所有空白字符(含制表符、换行符、回车符)
	 * @param cmdstr
	 * @return
	 */
	public static String trim(String cmdstr) {
		// The pattern matches whitespace anywhere, not only at the ends, so " a b\n" becomes "ab";
		// cmdstr must be non-null or trim() throws.
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(cmdstr.trim());
		return m.replaceAll("");
	}
	
	public static String decodeUnicode(String unicodeStr) {  
        // Matches a literal backslash, 'u' and exactly four hex digits; shorter or non-hex
        // sequences are copied through as they are.
        Pattern p = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
        Matcher m = p.matcher(unicodeStr);
        StringBuffer sb = new StringBuffer(unicodeStr.length());  
        while(m.find()){  
            String unicodeStr2 = m.group(1);  
            char c = (char) Integer.parseInt(unicodeStr2,16);
			// quoteReplacement stops a decoded '$' or '\' from being read as a group reference or
			// escape by appendReplacement.
			m.appendReplacement(sb, Matcher.quoteReplacement(Character.toString(c)));
        }
		// Copies the text after the last escape; without this the result would end at the last
		// match.
		m.appendTail(sb);
        return sb.toString();  
    } 
	
	
	public static Dialog showAlertDialog(Context context, String message, String subMessage, 
			String conformBtn, View.OnClickListener conformOnClick){
		// An empty cancelBtn hides the cancel button and its divider, leaving a single confirm
		// button.
		return showAlertDialog(context, message, subMessage,"", conformBtn, null, conformOnClick, false, null);
	}
	
	public static Dialog showAlertDialog(Context context, String message){
		// Single OK button with no listener; clicking it only dismisses the dialog.
		return showAlertDialog(context, message, "","",context.getString(R.string.prisalia_ok), null, null, false, null);
	}
	
	public static Dialog showAlertDialog(Context context, String message, String conformBtn,
			View.OnClickListener conformOnClick){
		return showAlertDialog(context, message, "","", conformBtn, null, conformOnClick, false, null);
	}
	
	public static Dialog showAlertDialog(Context context, String message, String cancelBtn,
			String conformBtn,View.OnClickListener cancelOnClick,  View.OnClickListener conformOnClick){
		return showAlertDialog(context, message, "",cancelBtn, conformBtn, cancelOnClick, conformOnClick);
	}
	
	public static Dialog showAlertDialog(Context context, String message, String cancelBtn,
			String conformBtn,View.OnClickListener cancelOnClick,  View.OnClickListener conformOnClick, boolean cancelable){
		// The one overload that lets the caller choose cancelability; gender mode stays off.
		return showAlertDialog(context, message, "", cancelBtn, conformBtn, cancelOnClick, conformOnClick, false, null, cancelable);
	}

	public static Dialog showAlertDialog(Context context, String message, String subMessage,String cancelBtn,
			String conformBtn,View.OnClickListener cancelOnClick,  View.OnClickListener conformOnClick){
		return showAlertDialog(context, message, subMessage,cancelBtn, conformBtn, cancelOnClick, conformOnClick, false, null);
	}

	/**
	 * 弹出性别选择的弹框
	 * @param context
	 * @param message
	 * @param cancelBtn
	 * @param conformBtn
	 * @param cancelOnClick
	 * @param conformOnClick
	 * @param genderMode
	 * @param genderOnClick
	 * @return
	 */
	public static Dialog showAlertDialog(Context context, String message, String cancelBtn,
			String conformBtn,View.OnClickListener cancelOnClick,  View.OnClickListener conformOnClick, boolean genderMode, 
			View.OnClickListener genderOnClick){
		return showAlertDialog(context, message, "",cancelBtn, conformBtn,cancelOnClick, conformOnClick, genderMode, genderOnClick);
	}
	
	public static Dialog showAlertDialog(Context context, String message, String subMessage, String cancelBtn,
			String conformBtn,View.OnClickListener cancelOnClick,  View.OnClickListener conformOnClick, boolean genderMode, 
			View.OnClickListener genderOnClick){
		// Default cancelability is true, so the back key or an outside tap closes the dialog
		// without calling either listener.
		return showAlertDialog(context, message, subMessage,cancelBtn, conformBtn,cancelOnClick, conformOnClick, genderMode, genderOnClick, true);
	}
	public static Dialog showAlertDialog(Context context, String message, String subMessage, String cancelBtn,
			String conformBtn,final View.OnClickListener cancelOnClick,  final View.OnClickListener conformOnClick, boolean genderMode, 
			final View.OnClickListener genderOnClick, boolean isCancelable){
		final Dialog dialog = new Dialog(context,R.style.prisalia_CustomDialog);
		LayoutInflater dialogMainLayout = LayoutInflater.from(context);
		View dialogView = dialogMainLayout.inflate(R.layout.prisalia_dialog_view, null);
		((TextView)dialogView.findViewById(R.id.dialog_message)).setText(message);
		((TextView)dialogView.findViewById(R.id.dialog_message_sub)).setText(subMessage);
		// The sub-message row is collapsed when null or empty, so it leaves no gap.
		dialogView.findViewById(R.id.dialog_message_sub).setVisibility(TextUtils.isEmpty(subMessage) ? View.GONE:View.VISIBLE);
		TextView cancel = (TextView) dialogView.findViewById(R.id.dialog_cancel_btn);
		// An empty cancel label hides both the button and the divider; the check after the buttons
		// are set up may show the divider again.
		if(!TextUtils.isEmpty(cancelBtn)){
			cancel.setVisibility(View.VISIBLE);
			cancel.setText(cancelBtn);
			dialogView.findViewById(R.id.dialog_line).setVisibility(View.VISIBLE);
		}else{
			cancel.setVisibility(View.GONE);
			dialogView.findViewById(R.id.dialog_line).setVisibility(View.GONE);
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before the callback means a listener that opens another dialog or
				// closes the screen runs after this one is gone.
				dialog.dismiss();
				if(cancelOnClick != null)cancelOnClick.onClick(v);
			}
		});
		
		TextView conform = (TextView) dialogView.findViewById(R.id.dialog_conform_btn);
		// Gender mode hides the confirm button and hands the boy/girl views straight to
		// genderOnClick, so those clicks do not dismiss the dialog; the caller must dismiss the
		// returned Dialog. With a null genderOnClick the gender row stays as the layout defines
		// it.
		if(genderMode){
			conform.setVisibility(View.GONE);
			if(genderOnClick != null){
				dialogView.findViewById(R.id.dialog_cancel_gender).setVisibility(View.VISIBLE);
				dialogView.findViewById(R.id.dialog_boy).setOnClickListener(genderOnClick);
				dialogView.findViewById(R.id.dialog_girl).setOnClickListener(genderOnClick);
			}
		}else{
			// With an empty label the confirm button keeps its layout visibility but still gets
			// the dismissing listener.
			if(!TextUtils.isEmpty(conformBtn)){
				conform.setVisibility(View.VISIBLE);
				conform.setText(conformBtn);
			}
			conform.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(conformOnClick != null)conformOnClick.onClick(v);
				}
			});
		}
		
		// Confirm visibility can come from the layout, so the divider is checked again here; this
		// check can only turn it on.
		if(conform.getVisibility() == View.VISIBLE && cancel.getVisibility() == View.VISIBLE){
			dialogView.findViewById(R.id.dialog_line).setVisibility(View.VISIBLE);
		}

		dialog.setContentView(dialogView);
		// isCancelable governs both outside taps and the back key; closing the dialog either way
		// runs neither button listener.
		dialog.setCanceledOnTouchOutside(isCancelable);
		dialog.setCancelable(isCancelable);
		dialog.show();
		return dialog;
	}
}
