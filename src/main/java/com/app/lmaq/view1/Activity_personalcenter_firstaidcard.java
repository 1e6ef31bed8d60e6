/*
 * Loads, edits and saves a member's first-aid card. On creation it posts the member id to the
 * getfirstaid endpoint, and a reply with icon 1 fills the form through setData, including
 * firstaid_id and the numeric codes for sex, contact relationship and blood type. Each picker
 * dialog updates a label and its matching int field, and the save request sends those int fields,
 * not the label text. Tapping save runs cheackViews, then to_URL_firstaidsave posts one JSON body
 * built from the form, and do_URL_firstaidsave closes the screen when the reply's icon is 1.
 */
package com.app.lmaq.view1;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.R;
import com.app.lmaq.bean.a1_firstaidsave_bean;
import com.app.lmaq.bean.a1_getfirstaid_bean;
import com.common.AppUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.utils.T;
import com.utils.okhttputils.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.a1_activity_personalcenter_firstaidcard)
public class Activity_personalcenter_firstaidcard extends BaseActivity {
	@ViewInject(R.id.toback)
	LinearLayout toback;
	@ViewInject(R.id.img_close)
	ImageView img_close;
	@ViewInject(R.id.img_back)
	ImageView img_back;
	@ViewInject(R.id.txt_title)
	TextView txt_title;
	@ViewInject(R.id.put_name)
	EditText put_name;
	@ViewInject(R.id.put_sex_str)
	TextView put_sex_str;// 性别
	@ViewInject(R.id.put_age)
	EditText put_age;// 年龄
	@ViewInject(R.id.put_fromday)
	TextView put_fromday;//生日
	@ViewInject(R.id.put_phonenumber)
	EditText put_phonenumber;//手机号码
	@ViewInject(R.id.put_postcard)
	EditText put_postcard;//身份证
	@ViewInject(R.id.put_address)
	EditText put_address;
	
	@ViewInject(R.id.put_contactpeople1)
	EditText put_contactpeople1;// 联系人
	@ViewInject(R.id.txt_contacttype1)
	TextView txt_contacttype1;// 联系人关系
	@ViewInject(R.id.put_contactphone1)
	EditText put_contactphone1;// 联系方式
	
	@ViewInject(R.id.put_contactpeople2)
	EditText put_contactpeople2;// 联系人
	@ViewInject(R.id.txt_contacttype2)
	TextView txt_contacttype2;// 联系人关系
	@ViewInject(R.id.put_contactphone2)
	EditText put_contactphone2;// 联系方式
	
	@ViewInject(R.id.put_height)
	EditText put_height;// 身高
	@ViewInject(R.id.put_weight)
	EditText put_weight;// 体重
	@ViewInject(R.id.txt_blood)
	TextView txt_blood;// 血型
	@ViewInject(R.id.put_allergyyao)
	EditText put_allergyyao;//过敏药物
	@ViewInject(R.id.put_bing_history)
	EditText put_bing_history;//病史
	@ViewInject(R.id.put_shoushu_history)
	EditText put_shoushu_history;//手术史
	@ViewInject(R.id.put_offen_yao)
	EditText put_offen_yao;//常用药物
	@ViewInject(R.id.put_other)
	EditText put_other;//其他
	
	@ViewInject(R.id.checkcode)
	DatePicker date_picker;
	
	
	/**
	 * Sex code sent on save: 1 or 0 from Dialog_sex, or whatever integer the server returned in
	 * setData; it stays 0 until one of those runs.
	 */
	int int_sex = 0;
	/**
	 * Relationship code for the first contact: bt1 to bt4 in Dialog_guanxi give 1 to 4, bt5 gives
	 * 0, and setData may load any integer from the server.
	 */
	int int_contacttype1 = 0;
	/**
	 * Same coding as int_contacttype1, but for the second contact and set by Dialog_guanxi2.
	 */
	int int_contacttype2 = 0;
	/**
	 * Blood type code sent on save: bt1 to bt4 in Dialog_blood give 1 to 4, bt5 gives 0, or
	 * setData copies the server's value.
	 */
	int int_blood = 0;
	/**
	 * Card id from the last successful load; while it stays empty, to_URL_firstaidsave leaves the
	 * firstaid_id key out of the request.
	 */
	String firstaid_id = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		setTintColor();
		initView();
		initData();
	}

	/**
	 * On KitKat and later, makes the status bar translucent and tints the status and navigation
	 * bars with color_pinpaise; on older versions the bars are left alone.
	 */
	private void setTintColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			// 自定义颜色
			tintManager.setTintColor(getResources().getColor(R.color.color_pinpaise));
		}
	}

	/**
	 * Sets or clears the single FLAG_TRANSLUCENT_STATUS bit with a mask, so other window flags are
	 * unchanged.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The flag was changed on a copy of the attributes, so it has no effect until they are
		// written back here.
		win.setAttributes(winParams);
	}

	@Override
	public void initView() {
		txt_title.setText(""+getResources().getString(R.string.txt_jijiukaka));
		img_close.setVisibility(View.GONE);
		img_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		to_URL_getfirstaid();
	}
	
	/**
	 * Copies a loaded card into the form and into the code fields that the save request reads. The
	 * integer fields are parsed from strings, and a non-numeric value throws. The throw reaches
	 * the catch in do_URL_getfirstaid, which shows the retry toast and leaves every later field
	 * unfilled.
	 */
	private void setData(a1_getfirstaid_bean.a1_getfirstaid_bean_data data){
		firstaid_id = data.id;
		put_name.setText(data.realname);
		put_sex_str.setText(data.sex_name);
		int_sex = Integer.parseInt(data.sex);
		
		put_age.setText(data.age);
		put_fromday.setText(data.birthday);
		
		put_phonenumber.setText(data.mobile);//手机号码
		put_postcard.setText(data.idcard);//身份证
		put_address.setText(data.address);
		
		// Only the first two contacts are shown, and extra entries are ignored. With one contact
		// the second row keeps its current text and int_contacttype2 keeps its value.
		if(data.firstaid_contacts!=null){
			if(data.firstaid_contacts.size() > 0){
				put_contactpeople1.setText(data.firstaid_contacts.get(0).urgent_name);
				put_contactphone1.setText(data.firstaid_contacts.get(0).urgent_mobile);
				txt_contacttype1.setText(data.firstaid_contacts.get(0).relationship_name);
				int_contacttype1 = Integer.parseInt(data.firstaid_contacts.get(0).relationship);
			}
			
			if(data.firstaid_contacts.size() > 1){
				put_contactpeople2.setText(data.firstaid_contacts.get(1).urgent_name);
				put_contactphone2.setText(data.firstaid_contacts.get(1).urgent_mobile);
				txt_contacttype2.setText(data.firstaid_contacts.get(1).relationship_name);
				int_contacttype2 = Integer.parseInt(data.firstaid_contacts.get(1).relationship);
			}
		}
		
		put_height.setText(data.height);
		put_weight.setText(data.weight);//体重
		
		txt_blood.setText(data.blood_type_name);
		// The field is concatenated into a string first, so parseInt accepts it whatever its
		// declared type, as long as its text is an integer.
		int_blood = Integer.parseInt(""+data.blood_type);
		
		put_allergyyao.setText(data.allergic_drugs);
		put_bing_history.setText(data.past_medical_history);
		put_shoushu_history.setText(data.surgical_history);
		put_offen_yao.setText(data.common_drugs);
		put_other.setText(data.other);
	}
	
	

	/**
	 * One click handler for every tappable view. Each picker view opens its dialog, and save posts
	 * only after cheackViews passes.
	 */
	@Event({ R.id.put_fromday, R.id.put_sex_str, R.id.toSave, R.id.toback ,
		R.id.txt_contacttype1,R.id.txt_contacttype2,R.id.txt_blood})
	private void getEvent(View v) {
		switch (v.getId()) {
		case R.id.put_fromday:// 出生日期
			dialog_fromday();
			break;
		case R.id.put_sex_str:// 性别
			Dialog_sex();
			break;
		case R.id.toSave:// 保存
			if(cheackViews()){
				to_URL_firstaidsave();
			}
			break;
		case R.id.toback:// 返回
			closeActivity();
			break;
		case R.id.txt_contacttype1:
			Dialog_guanxi();
			break;
		case R.id.txt_contacttype2:
			Dialog_guanxi2();
			break;
		case R.id.txt_blood:
			Dialog_blood();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Checks the required fields in a fixed order: name, birthday, phone, ID card, first contact
	 * name, first contact phone, height, weight. The first empty one shows its own message and
	 * returns false, so only one warning appears at a time. Age, address, sex, blood type, the
	 * second contact and the medical fields may be left empty.
	 */
	private boolean cheackViews(){
		if(put_name.getText().toString().isEmpty()){
			T.show(context, ""+getResources().getString(R.string.txt_card_name_alt), Toast.LENGTH_LONG);
			return false;
		}
		
		if(put_fromday.getText().toString().isEmpty()){
			T.show(context, ""+getResources().getString(R.string.txt_card_fromday_alt), Toast.LENGTH_LONG);
			return false;
		}
		
		if(put_phonenumber.getText().toString().isEmpty()){
			T.show(context, ""+getResources().getString(R.string.txt_card_phonenumber_alt), Toast.LENGTH_LONG);
			return false;
		}
		if(put_postcard.getText().toString().isEmpty()){
			T.show(context, ""+getResources().getString(R.string.txt_card_postcard_alt), Toast.LENGTH_LONG);
			return false;
		}
		
		if(put_contactpeople1.getText().toString().isEmpty()){
			T.show(context, ""+getResources().getString(R.string.txt_card_contactpeople_alt), Toast.LENGTH_LONG);
			return false;
		}
		
		if(put_contactphone1.getText().toString().isEmpty()){
			T.show(context, ""+getResources().getString(R.string.txt_card_contactphone_alt), Toast.LENGTH_LONG);
			return false;
		}
		
		if(put_height.getText().toString().isEmpty()){
			T.show(context, ""+getResources().getString(R.string.txt_card_height_alt), Toast.LENGTH_LONG);
			return false;
		}
		
		if(put_weight.getText().toString().isEmpty()){
			T.show(context, ""+getResources().getString(R.string.txt_card_weight_alt), Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}

	//日期
	private void dialog_fromday() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LinearLayout linearLayout = (LinearLayout) this.getLayoutInflater()
				.inflate(R.layout.a1_dialog_date, null);

		final DatePicker datePicker = (DatePicker) linearLayout
				.findViewById(R.id.date_picker);
		
		// Hides the calendar so the dialog shows only the date spinners.
		datePicker.setCalendarViewShown(false);
		
		builder.setView(linearLayout);
		builder.setTitle("选择出生日期");
		builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int year = datePicker.getYear();
				// DatePicker months are zero-based, so one is added. Picking March 5, 1990 gives
				// month index 2, which becomes 3.
				int monthOfYear = datePicker.getMonth() + 1;
				int dayOfMonth = datePicker.getDayOfMonth();
				// Written without zero padding, so that date is stored as "1990-3-5" and sent as
				// the birthday string.
				put_fromday.setText(""+year+"-"+monthOfYear+"-"+dayOfMonth);
				dialog.cancel();
			}
		});
		builder.setNegativeButton("取 消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// 展现出图形界面
		AlertDialog ad = builder.create();
		ad.show();
	}
	
	//与联系人关系
	public void Dialog_guanxi() {
		// Builds a bottom sheet with five relationship buttons. Each sets txt_contacttype1 and
		// int_contacttype1 before it closes, and cancel changes nothing.
		final Dialog dialog = new Dialog(context, R.style.customDialogStyle);
		// A window feature must be requested before setContentView, so this call has to come
		// first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载布局
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.a1_dialog_guanxi, null);
		dialog.setContentView(dialog_view);
		dialog_view.findViewById(R.id.bt1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_contacttype1.setText(""+getResources().getString(R.string.txt_guanxi_1));
						int_contacttype1 = 1;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.bt2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_contacttype1.setText(""+getResources().getString(R.string.txt_guanxi_2));
						int_contacttype1 = 2;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.bt3).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_contacttype1.setText(""+getResources().getString(R.string.txt_guanxi_3));
						int_contacttype1 = 3;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.bt4).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_contacttype1.setText(""+getResources().getString(R.string.txt_guanxi_4));
						int_contacttype1 = 4;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.bt5).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_contacttype1.setText(""+getResources().getString(R.string.txt_guanxi_5));
						// The fifth choice maps to code 0, the same value the field starts with.
						int_contacttype1 = 0;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		
		// The window is set to full width, content height, bottom gravity and the shared animation
		// before show(), so the sheet appears at the bottom from its first frame.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.commonAnimDialogStyle);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialog.show();
	}
	
	//与联系人关系
	public void Dialog_guanxi2() {
		// Copy of Dialog_guanxi on the same layout and with the same codes, but it writes
		// txt_contacttype2 and int_contacttype2 for the second contact.
		final Dialog dialog = new Dialog(context, R.style.customDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载布局
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.a1_dialog_guanxi, null);
		dialog.setContentView(dialog_view);
		dialog_view.findViewById(R.id.bt1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_contacttype2.setText(""+getResources().getString(R.string.txt_guanxi_1));
						int_contacttype2 = 1;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.bt2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_contacttype2.setText(""+getResources().getString(R.string.txt_guanxi_2));
						int_contacttype2 = 2;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.bt3).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_contacttype2.setText(""+getResources().getString(R.string.txt_guanxi_3));
						int_contacttype2 = 3;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.bt4).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_contacttype2.setText(""+getResources().getString(R.string.txt_guanxi_4));
						int_contacttype2 = 4;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.bt5).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_contacttype2.setText(""+getResources().getString(R.string.txt_guanxi_5));
						int_contacttype2 = 0;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.commonAnimDialogStyle);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialog.show();
	}
	
	//血型
	public void Dialog_blood() {
		// Bottom sheet for blood type. bt1 to bt4 store codes 1 to 4 and bt5 stores 0, and the
		// label shows the matching string resource.
		final Dialog dialog = new Dialog(context, R.style.customDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载布局
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.a1_dialog_blood, null);
		dialog.setContentView(dialog_view);
		dialog_view.findViewById(R.id.bt1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_blood.setText(""+getResources().getString(R.string.txt_blood_1));
						int_blood = 1;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.bt2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_blood.setText(""+getResources().getString(R.string.txt_blood_2));
						int_blood = 2;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.bt3).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_blood.setText(""+getResources().getString(R.string.txt_blood_3));
						int_blood = 3;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.bt4).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_blood.setText(""+getResources().getString(R.string.txt_blood_4));
						int_blood = 4;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.bt5).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txt_blood.setText(""+getResources().getString(R.string.txt_blood_5));
						// As in the relationship dialogs, the fifth option is stored as 0.
						int_blood = 0;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.commonAnimDialogStyle);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialog.show();
	}
	
	//性别
	public void Dialog_sex() {
		// Bottom sheet with two sex options. bt1 stores 1 with txt_card_sex_str1 and bt2 stores 0
		// with txt_card_sex_str0.
		final Dialog dialog = new Dialog(context, R.style.customDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载布局
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.a1_dialog_sex, null);
		dialog.setContentView(dialog_view);
		dialog_view.findViewById(R.id.bt1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						put_sex_str.setText(""+getResources().getString(R.string.txt_card_sex_str1));
						int_sex = 1;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.bt2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						put_sex_str.setText(""+getResources().getString(R.string.txt_card_sex_str0));
						int_sex = 0;
						dialog.dismiss();
					}
				});
		
		dialog_view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.commonAnimDialogStyle);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialog.show();
	}
	
	
	//添加
	private void to_URL_firstaidsave() {
		// The progress indicator shown here is dismissed only in do_URL_firstaidsave, by either
		// onResponse or onError.
		hud.show();
		JSONObject jsonObject = new JSONObject();
		try {
			// The contacts array always holds exactly two objects in form order, even when the
			// second contact's fields are empty.
			JSONArray jsonArray = new JSONArray();
			
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("urgent_name", put_contactpeople1.getText());
			jsonObject1.put("urgent_mobile", put_contactphone1.getText());
			// The numeric code is sent, not the relationship label.
			jsonObject1.put("relationship", int_contacttype1);
			
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("urgent_name", put_contactpeople2.getText());
			jsonObject2.put("urgent_mobile", put_contactphone2.getText());
			jsonObject2.put("relationship", int_contacttype2);
			
			jsonArray.put(jsonObject1);
			jsonArray.put(jsonObject2);
			
			jsonObject.put("device_number", "99999android201704231312a0b9c8n6m3j5g2f5c6");
			jsonObject.put("device_type", "1");
			jsonObject.put("token", "token");
			// Sent only when a card was loaded, so a save after a load carries that card's id and
			// a save with no loaded card omits the key.
			if(firstaid_id!=null&&!firstaid_id.equals("")){
				jsonObject.put("firstaid_id", firstaid_id);
			}
			jsonObject.put("member_id", AppUtils.getUserID(context));
			// The EditText values are Editable objects and are serialized as their text when
			// toString() builds the body.
			jsonObject.put("realname", put_name.getText());
			jsonObject.put("sex", int_sex);
			jsonObject.put("age", put_age.getText());
			jsonObject.put("birthday", put_fromday.getText());
			jsonObject.put("mobile", put_phonenumber.getText());
			jsonObject.put("idcard", put_postcard.getText());
			jsonObject.put("address", put_address.getText());//地址
			
			jsonObject.put("height", put_height.getText());//身高
			jsonObject.put("weight", put_weight.getText());//体重
			
			jsonObject.put("blood_type", int_blood);//血型
			
			jsonObject.put("allergic_drugs", put_allergyyao.getText());// 过敏药物
			jsonObject.put("past_medical_history", put_bing_history.getText());// 病史
			jsonObject.put("surgical_history", put_shoushu_history.getText());// 手术史
			jsonObject.put("common_drugs", put_offen_yao.getText());// 常备药物
			jsonObject.put("other", put_other.getText());// 其他
			jsonObject.put("firstaid_contacts", jsonArray);// 家人信息 

		} catch (JSONException e) {
			// If a put fails, the request still goes out with every key added before the failure.
			e.printStackTrace();
		}
		
		
		
		Logger.i("参数:"+jsonObject.toString());
		Logger.i("URL:https://api.example/interface/firstaidsave");
		// The reply is handled asynchronously by do_URL_firstaidsave, and this method returns
		// straight away.
		HttpUtils.http_post_string("https://api.example/interface/firstaidsave", jsonObject.toString(),
				do_URL_firstaidsave);
	}
	
	


	//添加
	StringCallback do_URL_firstaidsave = new StringCallback() {

		// Hides the progress indicator if it is still showing, logs the error and shows the retry
		// message. The form keeps its contents, so the user can save again.
		@Override
		public void onError(Call call, Exception e, int id) {
	              
	            if(hud.isShowing()){
					hud.dismiss();
				}
	         Logger.e(e.getMessage());
			T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
		}

		@Override
		public void onResponse(String response, int id) {
			if(hud.isShowing()){
				hud.dismiss();
			}
			// The raw reply passes through AppUtils.getDecodeString before it is logged and
			// parsed.
			response = AppUtils.getDecodeString(response);
		Logger.i("返回 =  " + response);
			try {
				
				a1_firstaidsave_bean bean = new Gson().fromJson(response, a1_firstaidsave_bean.class);
				
				// An icon of 1 means success and closes the screen. Any other value shows the
				// server's msg and keeps the form open.
				if(bean.icon==1){
					T.show(context, ""+getResources().getString(R.string.txt_save_success_alt), Toast.LENGTH_LONG);
					closeActivity();
				}else{
					T.show(context, bean.msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				// Any parse failure, including a null bean or a malformed reply, ends here and
				// shows the generic retry message.
				e.printStackTrace();
		T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
			}
		}
	};
	
	
	
	//获取
	private void to_URL_getfirstaid() {
		// Runs once from initData. The body has the same device fields and member_id as the save
		// request but no card data.
		hud.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("device_number", "99999android201704231312a0b9c8n6m3j5g2f5c6");
			jsonObject.put("device_type", "1");
			jsonObject.put("token", "token");
			jsonObject.put("member_id", AppUtils.getUserID(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtils.http_post_string("https://api.example/interface/getfirstaid", jsonObject.toString(),
				do_URL_getfirstaid);
	}
	
	
	

	
	//获取
	StringCallback do_URL_getfirstaid = new StringCallback() {

		// Unlike the save callback, a failed load only hides the progress indicator and logs the
		// error, with no toast. The form stays empty and firstaid_id stays "", so a later save
		// sends no card id.
		@Override
		public void onError(Call call, Exception e, int id) {
	              
	            if(hud.isShowing()){
					hud.dismiss();
				}
	         Logger.e(e.getMessage());
		}

		@Override
		public void onResponse(String response, int id) {
			if(hud.isShowing()){
				hud.dismiss();
			}
			// Decoded the same way as the save reply before Gson parses it.
			response = AppUtils.getDecodeString(response);
			try {
				
				a1_getfirstaid_bean bean = new Gson().fromJson(response, a1_getfirstaid_bean.class);
				
				// Only an icon of 1 fills the form. Otherwise the server's msg is shown and every
				// field keeps its default.
				if(bean.icon==1){
					setData(bean.data);
				}else{
					T.show(context, bean.msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				// Exceptions thrown inside setData, such as a failed parseInt, are also caught
				// here and leave the form partly filled.
				e.printStackTrace();
		T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
			}
		}
	};

}
