/*
 * Shows the meter photo the previous camera screen took and crops it to the guide area. It uploads
 * the full photo to a recognition service and puts the returned reading in the input field, where
 * the user can correct it. Typing, the keyboard's Done action and the keyboard closing all lead to
 * calculation(), which subtracts last month's reading to show usage. Submit branches on the
 * measure's page type: "real" and "relocation" broadcast the reading inside the app and close,
 * while "self" encodes the photo and registers the reading with the server. The fields measure,
 * bigImagePath and aiResult are shared across these steps, and measure must be set before
 * initTitle runs.
 */
package com.lorrolor.scg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.net.Api;
import com.lorrolor.scg.net.dao.Measure;
import com.lorrolor.scg.net.dao.Meters;
import com.lorrolor.scg.net.interceptor.InsertHeaderInterceptor;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.DateHelper;
import com.lorrolor.scg.util.FileHelper;
import com.lorrolor.scg.util.InputHelper;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.util.ResponseCodeHelper;
import com.lorrolor.scg.util.StaticFinalCollection;
import com.lorrolor.scg.util.TrackerHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;

import okhttp3.MultipartBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
계량기 촬영 결과
 */
public class MeasureResultActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	/**
	 * Intent extra keys shared by makeIntent and initPhoto; both sides must use the same strings.
	 */
	private static final String EXTRA_SAVE_BIG_PATH = "saveBigPath";
	private static final String EXTRA_GUIDE_RECT = "guideRect";

	/**
	 * Path of the full photo file, set in initPhoto only after cropping succeeds. Null means no
	 * photo, which changes the self reverse-reading branches and isReverseIndicatorCheck.
	 * onDestroy deletes the file it points to, and the compression steps may replace it with a
	 * saved copy.
	 */
	private String bigImagePath;
	private Measure measure;
	/**
	 * Reading last parsed from txtNum, rewritten by calculation() and by Submit.
	 */
	private int driectIndicatorQty;
	private Button btnSubmit;
	private EditText txtNum;
	private LinearLayout btnReMeasure;
	private TextView btnReMeasureCalcul,txtLastMonthIndicatorQty, txtDriectIndicatorQty, txtCalCulIndicatorQty,companyNameTxt;
	private LinearLayout groupCalculFail;
	private LinearLayout groupCamera, noneGroupCamera;
	private TextView txtNoCamera;
	private String contractNum, customerNum;
	private DecimalFormat df;
	/**
	 * Raw "result" string from the recognition response, including the failure value. It stays
	 * empty until a response arrives and is sent as recogQty on the relocation path.
	 */
	private String aiResult = "";
	private String pageType;

	/**
	 * The Measure is read back with getSerializableExtra and the rect with getParcelableExtra.
	 * saveBigPath may be null, in which case initPhoto falls back to the no-photo layout.
	 */
	public static Intent makeIntent(Context c, Measure mat, String saveBigPath, Rect guideRect) {
		Intent i = new Intent(c, MeasureResultActivity.class);
		i.putExtra("measureObject", mat);
		i.putExtra(EXTRA_SAVE_BIG_PATH, saveBigPath);
		i.putExtra(EXTRA_GUIDE_RECT, guideRect);

		return i;
	}

	/**
	 * measure stays null if the extra is missing, and initTitle dereferences it right away, so
	 * callers must supply it. initTitle runs before initPhoto because the photo flow and its
	 * callbacks use the views and listeners bound there.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measure_result);

		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("measureObject")) {
			measure = (Measure) intent.getSerializableExtra("measureObject");
		}

		initTitle();
		initPhoto();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends a screen-view tracking event on every resume, not only the first.
		TrackerHelper.getInstance().nativeSend(this,"요금","계량기측정_지침확인","V");
	}


	@Override
	public void onDestroy() {
		// Removes the photo file so it does not outlive the screen. The path is only set once a
		// photo has been shown.
		if (bigImagePath != null) {
			File tempFile = new File(bigImagePath);
			tempFile.delete();
		}
		super.onDestroy();
	}

	/**
	 * Binds every view and listener and fills the static texts from measure. It also sets the
	 * input's maximum length from the meter digit count and wires automatic recalculation to the
	 * keyboard hiding.
	 */
	@SuppressWarnings("ConstantConditions")
	public void initTitle() {
		TextView title = this.findViewById(R.id.txtTitle);
		title.setText(R.string.label_measure_enter);
		this.findViewById(R.id.btnBack).setOnClickListener(this);
		btnSubmit = this.findViewById(R.id.btnSubmit);
		this.findViewById(R.id.bottomLine).setVisibility(View.GONE);
		btnSubmit.setOnClickListener(this);

		txtNum = this.findViewById(R.id.txtNum);
		txtNum.addTextChangedListener(this);
		// Done on the keyboard recomputes usage; returning true consumes the action, so the IME
		// does not also run its default handling.
		txtNum.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 지침 입력 이벤트
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE) {
					calculation();
					return true;
				}
				return false;
			}
		});
		btnReMeasure = this.findViewById(R.id.btnReMeasure);
		btnReMeasureCalcul = this.findViewById(R.id.btnReMeasureCalcul);
		btnReMeasure.setOnClickListener(this);
		btnReMeasureCalcul.setOnClickListener(this);
		// The recalculate button starts disabled and at half opacity. onTextChanged enables it
		// when text exists, and calculation() disables it again.
		btnReMeasureCalcul.setEnabled(false);
		btnReMeasureCalcul.setAlpha(0.5f);

		groupCalculFail = this.findViewById(R.id.groupCalculFail);

		txtLastMonthIndicatorQty = this.findViewById(R.id.txtLastMonthIndicatorQty);
		txtDriectIndicatorQty = this.findViewById(R.id.txtDriectIndicatorQty);
		txtCalCulIndicatorQty = this.findViewById(R.id.txtCalCulIndicatorQty);
		// Groups thousands and drops decimals, e.g. 1234567 becomes "1,234,567".
		df = new DecimalFormat("#,##0");
		txtLastMonthIndicatorQty.setText(String.format(getString(R.string.bill_UsageQty_num), df.format(measure.getLastMonthIndicatorQty())));

		companyNameTxt = this.findViewById(R.id.companyNameTxt);
		companyNameTxt.setText(String.format(getString(R.string.measure_text_3), measure.getCompanyName()));

		contractNum = measure.getContractNum();
		customerNum = measure.getCustomerNum();

		// Caps the input length at the meter's digit count, e.g. "5" allows at most five
		// characters. If the count is null or not numeric, the exception is swallowed and no cap
		// is set.
		try {
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(measure.getMtrDigitCnt()));
			txtNum.setFilters(filterArray);
		} catch (Exception e) {

		}

		ScrollView measureResult = findViewById(R.id.measureResult);
		// Estimates keyboard height as root view height minus the bottom of the visible frame.
		// Under 15% counts as closed, e.g. root 2000 and bottom 1900 gives 100 < 300, so usage is
		// recomputed. calculation() is repeatable for the same text, so repeated layout passes
		// only redraw the same result.
		measureResult.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				measureResult.getWindowVisibleDisplayFrame(r);
				int screenHeight = measureResult.getRootView().getHeight();
				int keypadHeight = screenHeight - r.bottom;
				if (keypadHeight < screenHeight * 0.15) {
					calculation();
				}
			}
		});

		// Touching the scroll area hides the keyboard. Returning true on ACTION_DOWN consumes that
		// event.
		measureResult.setOnTouchListener((view, motionEvent) -> {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				return true;
			}
			return false;
		});
	}
	/**
	 * There are three early exits. A missing or null path shows the no-photo layout silently. A
	 * missing guide rect also shows an alert and logs an error. Progress is shown before the path
	 * check and closed on every exit.
	 */
	private void initPhoto() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}

		if (!intent.hasExtra(EXTRA_SAVE_BIG_PATH)) {
			failImageLoad(false);
			return;
		}

		MessageHelper.showProgress(this);

		if (getIntent().getStringExtra(EXTRA_SAVE_BIG_PATH) == null) {
			MessageHelper.closeProgress();
			failImageLoad(false);
			return;
		}

		BitmapFactory.Options bitmapFactoryOption = new BitmapFactory.Options();
		bitmapFactoryOption.inPreferredConfig = Bitmap.Config.RGB_565;
		// decodeFile returns null for an unreadable file, and createBitmap then throws. The catch
		// at the end turns that into the silent no-photo layout.
		Bitmap originalBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_SAVE_BIG_PATH));

		Rect guideRectForCrop = getIntent().getParcelableExtra(EXTRA_GUIDE_RECT);
		if (guideRectForCrop == null) {
			MessageHelper.closeProgress();
			failImageLoad(true);
			return;
		}

		try {
			// Crops the guide area out of the full photo for display. Any exception from bad
			// bounds or a null source falls into the catch below.
			Bitmap captureImage = Bitmap.createBitmap(originalBitmap, guideRectForCrop.left, guideRectForCrop.top, guideRectForCrop.right, guideRectForCrop.bottom);
			ImageView imgContent = this.findViewById(R.id.imgContent);
			// The rounded background combined with setClipToOutline clips the displayed image to
			// rounded corners.
			GradientDrawable drawableView = (GradientDrawable) this.getResources().getDrawable(R.drawable.background_rounding, this.getTheme());

			imgContent.setClipToOutline(true);
			imgContent.setBackground(drawableView);
			imgContent.setImageBitmap(captureImage);

			bigImagePath = getIntent().getStringExtra(EXTRA_SAVE_BIG_PATH);

			if (captureImage == null || bigImagePath.isEmpty()) {
				MessageHelper.closeProgress();
				failImageLoad(true);
				return;
			}

			// Sends the full, uncropped file, not the crop, as the "img" part with the contract
			// number. If the part cannot be built, the user falls back to manual entry.
			MultipartBody.Part uploadFile = FileHelper.getUpfileMultipartBody("img", new File(bigImagePath));
			if (uploadFile != null) {
				Api.getService(this, Api.ChargeService.class).meterAI(measure.getContractNum(), uploadFile).enqueue(new Callback<String>() {
					@Override
					public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
						if (response.code() == 200) {
							try {
								JSONObject jObject = new JSONObject(response.body());
								// m_result keeps a fixed fallback label when the key is absent. On
								// the relocation path any value other than the measure's meter
								// number, including that fallback, shows the mismatch popup and
								// stops before the reading is used.
								String m_result = "인식실패";

								if (jObject.has("m_result")) {
									m_result = jObject.getString("m_result");
								}

								if("relocation".equals(measure.getPageType())) {
									if(!measure.getMeterNum().equals(m_result)) {
										MessageHelper.closeProgress();
										relocationMeterIdNotMatch(m_result);
										return;
									}
								}

								// Stored before the failure check so that even a failed result is
								// later sent as recogQty. getString throws when "result" is
								// missing, which leads to isAiFail through the JSONException
								// catch.
								aiResult = jObject.getString("result");
								// The string "99999" routes to manual entry instead of being shown
								// as a reading.
								if ("99999".equals(jObject.getString("result"))) {
									isAiFail();
								} else {
									try {
										// Parsing drops leading zeros, e.g. "00123" becomes 123.
										// setText fires onTextChanged, which clears the summary
										// texts, so the direct reading is filled afterwards and
										// calculation() recomputes usage.
										int aiQty = Integer.parseInt(jObject.getString("result"));
										txtNum.setText(String.valueOf(aiQty));
										txtDriectIndicatorQty.setText(String.format(getString(R.string.bill_UsageQty_num), df.format(Integer.parseInt(jObject.getString("result")))));
										calculation();
									} catch (Exception e) {
										isAiFail();
									}
								}
							} catch (JSONException e) {
								isAiFail();
							}
						} else {
							isAiFail();
						}

						// Closes progress on every onResponse path except the relocation mismatch,
						// which closed it before returning.
						MessageHelper.closeProgress();
					}

					@Override
					public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
						// Network failure closes progress and shows the shared error handling. Any
						// exception there is swallowed, for example once the activity is gone.
						try {
							MessageHelper.closeProgress();
							ResponseCodeHelper.networkError(MeasureResultActivity.this, t);
						}catch (Exception ignore){
							ignore.getMessage();
						}
					}
				});
			}else{
				isAiFail();
			}

		} catch (Exception e) {
			failImageLoad(false);
			return;
		}
	}

	/**
	 * Switches to manual entry. Clearing the field also makes onTextChanged disable both buttons,
	 * then the keyboard opens on the input.
	 */
	private void isAiFail(){
		txtNum.setText("");
		txtDriectIndicatorQty.setText("");
		btnSubmit.setEnabled(false);
		InputHelper.keyboardShow(this, txtNum);
	}

	/**
	 * isOriginNull true adds an error event and an alert; false only switches the layout. The
	 * camera group is hidden and the no-photo group shown. INVISIBLE keeps the re-measure button's
	 * space so the layout does not shift.
	 */
	private void failImageLoad(boolean isOriginNull){
		MessageHelper.closeProgress();
		if (isOriginNull) {
			TrackerHelper.getInstance().sendError(this, "자가검침_사진_가져오기_실패");
			AlertHelper.showMessage(this, getString(R.string.common_error_32), new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_enter)));
		}

		groupCamera = this.findViewById(R.id.groupCamera);
		txtNoCamera = this.findViewById(R.id.txtNoCamera);
		groupCamera.setVisibility(View.GONE);
		noneGroupCamera = findViewById(R.id.noneGroupCamera);
		noneGroupCamera.setVisibility(View.VISIBLE);
		btnReMeasure.setVisibility(View.INVISIBLE);
		txtNoCamera.setText(getString(R.string.measure_text_13));

		InputHelper.keyboardShow(this, txtNum);
	}

	/**
	 * usage = typed reading − last month's reading. Example: last month 1200 and input 1350 gives
	 * 150 in blue; input 1100 gives −100, which shows a fixed red label and the failure group. An
	 * empty field only hides the keyboard. parseInt accepts only values within int range.
	 */
	private void calculation() {
		InputHelper.keyboardHide(this);
		if (!StringUtils.isEmpty(txtNum.getText().toString())) {
			driectIndicatorQty = Integer.parseInt(txtNum.getText().toString());
			txtDriectIndicatorQty.setText(String.format(getString(R.string.bill_UsageQty_num), df.format(driectIndicatorQty)));
			int calculQty = driectIndicatorQty - measure.getLastMonthIndicatorQty();
			if (calculQty < 0) {
				txtCalCulIndicatorQty.setText("역지침 미계산");
				txtCalCulIndicatorQty.setTextColor(getResources().getColor(R.color.pColorRed));
				groupCalculFail.setVisibility(View.VISIBLE);
			} else {
				txtCalCulIndicatorQty.setText(String.format(getString(R.string.bill_UsageQty_num), df.format(calculQty)));
				txtCalCulIndicatorQty.setTextColor(getResources().getColor(R.color.pColorBlue));
				groupCalculFail.setVisibility(View.GONE);
			}

			// Recalculation stays off until the text changes again.
			btnReMeasureCalcul.setEnabled(false);
			btnReMeasureCalcul.setAlpha(0.5f);
		}
	}

	/**
	 * Back hides the keyboard and closes the screen, and re-measure restarts the camera. Submit
	 * validates the input, then branches on the page type. On each branch the reading is either
	 * refused with a popup, sent to a confirm dialog, or sent to the threefold-usage popup first.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			try {
				InputHelper.keyboardHide(this);
			}catch (Exception e){
				e.printStackTrace();
			}
			finish();
		} else if (id == R.id.btnReMeasure) {
			retakeCamera();
		} else if (id == R.id.btnSubmit) { // 제출
			String inputValue = txtNum.getText().toString();
			if (StringUtils.isEmpty(inputValue)) {
				MessageHelper.toast(this, getString(R.string.measure_text_4));
				return;
			}

			driectIndicatorQty = Integer.parseInt(inputValue);
			int calculQty = driectIndicatorQty - measure.getLastMonthIndicatorQty();

			// Call-center name and number fall back to fixed defaults when the measure has none;
			// every branch below reuses them.
			String callCenterName = (measure.getCallCenterName() != null) ? measure.getCallCenterName() :
					"고객센터";

			String callCenterNumber = (measure.getCallCenterTelNumber() != null) ? measure.getCallCenterTelNumber() :
					"1544-0000";

			// Page types other than the three cases do nothing.
			switch (measure.getPageType()) {
				case "relocation":
					// Relocation refuses a reading below last month's with a dial-or-close popup;
					// otherwise the reading goes out as JSON through reloactionApiCall.
					if(Integer.parseInt(inputValue) < measure.getLastMonthIndicatorQty()) {
						impossibleMeterConfirm(callCenterName, callCenterNumber, "입력한 지침이 전월 지침보다 작아 사용량을 계산할 수 없어요.");
						return;
					}
					reloactionApiCall(inputValue,String.format(getString(R.string.measure_text_7), inputValue));
					break;
				case "real": { // 계량기 실시간
					String realMessage = String.format(getString(R.string.measure_text_7_1),df.format(Integer.parseInt(txtNum.getText().toString())));
					// Threefold check: usage at or above three times last year's usage opens the
					// warning first. Example: last year "100", last month 1000, input 1350 gives
					// 350 ≥ 300. A null value or the literal text "null" skips the check.
					if (measure.getLastYearUsage() != null && !"null".equals(measure.getLastYearUsage()) && calculQty >= Integer.parseInt(measure.getLastYearUsage()) * 3) { // 배수 계산
						checkBaesu(inputValue,measure.getUserType(), realMessage);
					} else if (Integer.parseInt(inputValue) >= measure.getLastMonthIndicatorQty()) { // 정방향
						realApiCall(realMessage);
					} else {
						// Reverse readings get a different message per company code, read from
						// InsertHeaderInterceptor and compared as strings.
						if("2".equals(InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE)) {
							String message = String.format(getString(R.string.bill_real_time_error_incheon), df.format(Integer.parseInt(txtNum.getText().toString())));
							impossibleMeterAlert(message);
						} else if("8".equals(InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE)) {
							String message = String.format(getString(R.string.bill_real_time_error_ktmr), measure.getCompanyName(),
									callCenterName,callCenterNumber);
							impossibleMeterConfirm(callCenterName, callCenterNumber, message);
						} else{
							if(isCV(InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE)) { // CV사 예외처리
								String callCenterGuide = (measure.getCallCenterGuide() != null) ? measure.getCallCenterGuide() :
										"1";
								String message = String.format(getString(R.string.bill_real_time_error_cv), measure.getCompanyName(),
										callCenterName,callCenterNumber, callCenterGuide);
								impossibleMeterConfirm(callCenterName, callCenterNumber, message);
							} else {
								String realMsg;
								// For a replaced meter the message includes the change date,
								// reformatted through DateHelper. Either message still leads to
								// realApiCall, so a reverse reading can be sent after
								// confirmation.
								if (measure.getChangeYn() != null && "Y".equals(measure.getChangeYn())) {
									Date realDate = DateHelper.getDateCalculFormat(measure.getChangeDate());
									realMsg = String.format(getString(R.string.bill_real_time_reverse), df.format(Integer.parseInt(txtNum.getText().toString())), DateHelper.getStringCalculFormat(realDate));
								} else {
									realMsg = String.format(getString(R.string.bill_real_time_error), df.format(Integer.parseInt(txtNum.getText().toString())));
								}
								realApiCall(realMsg);
							}
						}
					}
					break;
				}
				case "self": { // 자가검침
					// When checkLastMonthQty is "Y", a reading below last month's is blocked
					// before the threefold check runs.
					if("Y".equals(measure.getCheckLastMonthQty()) && Integer.parseInt(inputValue) < measure.getLastMonthIndicatorQty()) {
						impossibleMeterAlert(getString(R.string.measure_text_15));
						return;
					}

					if (measure.getLastYearUsage() != null && !"null".equals(measure.getLastYearUsage()) && calculQty >= Integer.parseInt(measure.getLastYearUsage()) * 3) { // 배수 계산
						checkBaesu(inputValue,measure.getUserType(), null);
					} else if (Integer.parseInt(inputValue) >= measure.getLastMonthIndicatorQty()) { // 자가 정방향
						selfApiCall(inputValue, String.format(getString(R.string.measure_text_7), inputValue));
					} else { // 자가 역방향
						// A replaced meter lets a reverse reading register, with the change date
						// in the confirm text.
						if (measure.getChangeYn() != null && "Y".equals(measure.getChangeYn())) {
							String realMsg = String.format(getString(R.string.bill_real_time_reverse), txtNum.getText().toString(), DateHelper.getStringCalculFormat(DateHelper.getDateCalculFormat(measure.getChangeDate())));
							selfApiCall(inputValue, realMsg);
						} else {
							// For the companies matched by isCV with no meter change, a missing
							// photo only offers dialing, while a present photo still registers
							// with the company's message. The return ends onClick on both paths.
							if((measure.getChangeYn() == null || "N".equals(measure.getChangeYn())) && isCV(InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE)) { // CV사 예외처리
								String callCenterGuide = (measure.getCallCenterGuide() != null) ? measure.getCallCenterGuide() :
										"1";
								if (bigImagePath == null) {
									String message = String.format(getString(R.string.bill_self_time_error_cv2), measure.getCompanyName(), callCenterName, callCenterNumber, callCenterGuide);
									impossibleMeterConfirm(callCenterName, callCenterNumber, message);
								} else {
									String message = String.format(getString(R.string.bill_self_time_error_cv1), measure.getCompanyName(), callCenterName, callCenterNumber, callCenterGuide);
									selfApiCall(inputValue, message);
								}
								return;
							} else {
								// Otherwise the reverse reading is either stopped with a dial-only
								// popup or registered with the generic reverse message.
								if (isReverseIndicatorCheck()) {
									reverseIndicatorPopup();
								} else {
									selfApiCall(inputValue, getString(R.string.bill_self_time_reverse));
								}
							}
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Closes this screen and opens a fresh capture screen with the same measure. API level 30 and
	 * below use MeasureActivity, higher levels the CameraX version.
	 */
	private void retakeCamera(){
		finish();
		if(Build.VERSION.SDK_INT <= 30) {
			startActivity(MeasureActivity.makeIntent(this, measure));
		}else{
			startActivity(MeasureCameraXActivity.makeIntent(this, measure));
		}
		InputHelper.keyboardHide(this);

	}

	/**
	 * Matches only the exact codes "9" to "13" as strings; null or any other value returns false.
	 */
	private boolean isCV(String companyCode) {
		String[] TPS_COMPANY_CODE_TRANFORM = new String[]{"9", "10", "11", "12", "13"};
		for (String sCompanyCode : TPS_COMPANY_CODE_TRANFORM) {
			if (sCompanyCode.equals(companyCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the flag is "Y", when it is "NO_IMAGE" and no photo was loaded, or when it is
	 * absent and the company code is "6". Example: "NO_IMAGE" with a photo gives false, so
	 * registration goes ahead.
	 */
	private boolean isReverseIndicatorCheck() {
		return (measure.getReverseIndicatorPopup() != null && "Y".equals(measure.getReverseIndicatorPopup())) ||
				(measure.getReverseIndicatorPopup() != null && "NO_IMAGE".equals(measure.getReverseIndicatorPopup()) && bigImagePath == null) ||
				(measure.getReverseIndicatorPopup() == null && "6".equals(InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE));
	}

	/**
	 * Makes no server call. Confirming broadcasts the raw field text as "setMeterResult", limited
	 * to this app's package by setPackage, then hides the keyboard and closes. Cancel only
	 * dismisses the dialog.
	 */
	private void realApiCall(String msg) {
		AlertHelper.showMessage(this, msg, new AlertHelper.Button(ContextCompat.getColor(this, R.color.text_838383), getString(R.string.label_cancel), new AlertHelper.OnClickListener() {
			@Override
			public void onClick(AlertDialog dialog) {
				dialog.cancel();
			}
		}), new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_calcul), new AlertHelper.OnClickListener() {
			@Override
			public void onClick(AlertDialog dialog) {
				TrackerHelper.getInstance().nativeSend(MeasureResultActivity.this,"요금","계량기측정_지침확인_입력_R","C");

				Intent intent = new Intent("setMeterResult");
				intent.putExtra("meterValue", txtNum.getText().toString());
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				InputHelper.keyboardHide(MeasureResultActivity.this);
				MeasureResultActivity.this.finish();
				dialog.cancel();
			}
		}));
	}

	/**
	 * Shrinks and base64-encodes the photo, then shows a confirm dialog whose register button
	 * posts the reading and image. A missing or failed image is sent as null, so registration
	 * still goes ahead without it.
	 */
	private void selfApiCall(final String value, String realMsg) {
		File tempFile = null;
		if (bigImagePath != null && !bigImagePath.isEmpty()) {
			tempFile = new File(bigImagePath);
			// 5. bitmap 압축
			// 10. 700kb이상이면 축소- 기준 바꿀 수 있음
			long fileLength = tempFile.length();
			long maxFileLength = 700000;
			// Scales each side by maxFileLength/fileLength. Example: 1,400,000 bytes gives a ratio
			// of 0.5, so 4000×3000 becomes 2000×1500, a quarter of the pixels. If the decoded
			// bitmap is null, createScaledBitmap throws.
			if (maxFileLength < fileLength) {
				// 20. 사진 압축
				float ratio = (float) maxFileLength / (float) fileLength;
				Bitmap bitmapConvert = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
				bitmapConvert = Bitmap.createScaledBitmap(bitmapConvert, (int) (bitmapConvert.getWidth() * ratio), (int) (bitmapConvert.getHeight() * ratio), false);
				bigImagePath = FileHelper.saveBitmap(this, bitmapConvert, tempFile.getName());

				// A null save result is logged and the image is left out. The path field is
				// replaced either way.
				if (bigImagePath == null) { // 압축실패
					TrackerHelper.getInstance().sendError(this, "자가검침_이미지_편집_실패");
					tempFile = null;
				} else {
					tempFile = new File(bigImagePath);
				}
			}
		} else {
			tempFile = null;
		}

		// Reads the whole file into a buffer sized from its length and prefixes a JPEG data URI. A
		// missing file or read error leaves encodedFile null.
		final File file = tempFile;
		String encodedFile = null;
		if (file != null) {
			try {
				FileInputStream fileInputStreamReader = new FileInputStream(file);
				byte[] bytes = new byte[(int) file.length()];
				try {
					fileInputStreamReader.read(bytes);
					encodedFile = "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						fileInputStreamReader.close();
					} catch (IOException ignore) {
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		final String encodedImage = encodedFile;

		AlertHelper.showMessage(this, realMsg,
				new AlertHelper.Button(ContextCompat.getColor(this, R.color.text_838383), getString(R.string.label_cancel)),
				new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_register), new AlertHelper.OnClickListener() { //계량기에 등록 클릭
					@Override
					public void onClick(AlertDialog dialog) {
						MessageHelper.showProgress(MeasureResultActivity.this);
						// Without a contract number, the user gets a toast and nothing is sent.
						if (contractNum == null) {
							MessageHelper.closeProgress();
							MessageHelper.toast(MeasureResultActivity.this, "잘못된 사용계약번호입니다.\n콜센터(1588-0000)로 문의해 주시기 바랍니다.");
							dialog.cancel();
							return;
						}

						InputHelper.keyboardHide(MeasureResultActivity.this);

						// The image may be null here; the typed value is sent as the string the
						// user confirmed.
						Meters meters = new Meters(contractNum, customerNum, value, encodedImage);
						Api.getService(MeasureResultActivity.this, Api.ChargeService.class).meters(meters).enqueue(new Callback<String>() {
							@Override
							public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
								if (response.code() == 200) {
									try {
										JSONObject jObject = new JSONObject(response.body());
										// inputYn "Y" means success. With the cash promotion
										// config "Y", the user chooses between reloading the
										// current page and moving to the promotion page; otherwise
										// there is only the reload.
										if ("Y".equals(jObject.getString("inputYn"))) {
											if (StaticFinalCollection.CONFIG_CASH_PROMOTION_YN.equals("Y")) {
												AlertHelper.showMessage(MeasureResultActivity.this, getString(R.string.measure_text_8_1),
														new AlertHelper.Button(ContextCompat.getColor(MeasureResultActivity.this, R.color.text_838383), getString(R.string.label_cancel), new AlertHelper.OnClickListener() {
															@Override
															public void onClick(AlertDialog dialog) {
																selfMeterSuccess(encodedImage, false);
																dialog.cancel();
															}
														}),
														new AlertHelper.Button(ContextCompat.getColor(MeasureResultActivity.this, R.color.pColorBlue), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
															@Override
															public void onClick(AlertDialog dialog) {
																selfMeterSuccess(encodedImage, true);
																dialog.cancel();
															}
														}));
											} else {
												AlertHelper.showMessage(MeasureResultActivity.this, getString(R.string.measure_text_8),
														new AlertHelper.Button(ContextCompat.getColor(MeasureResultActivity.this, R.color.pColorBlue), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
															@Override
															public void onClick(AlertDialog dialog) {
																selfMeterSuccess(encodedImage, false);
																dialog.cancel();
															}
														})
												);
											}
										} else { // 등록 이력에따라 등록 실패
											// Only these five error codes show the server's
											// returnMessage and close on OK. Any other code, and
											// any JSON error, ends with just the progress closed.
											if ("NO_USE_CONTRACT".equals(jObject.getString("errorCode"))) {
												showSubmitErrorAlert(jObject.getString("returnMessage"));
											} else if ("NO_SELF_INDICATION".equals(jObject.getString("errorCode"))) {
												showSubmitErrorAlert(jObject.getString("returnMessage"));
											} else if ("NO_SELF_PERIOD".equals(jObject.getString("errorCode"))) {
												showSubmitErrorAlert(jObject.getString("returnMessage"));
											} else if ("NO_SELF_TARGET".equals(jObject.getString("errorCode"))) {
												showSubmitErrorAlert(jObject.getString("returnMessage"));
											} else if ("INDICATION_DONE".equals(jObject.getString("errorCode"))) {
												showSubmitErrorAlert(jObject.getString("returnMessage"));
											}
										}
									} catch (JSONException e) {
									}
								} else {
									// Non-200 responses go to the shared status-code handler.
									ResponseCodeHelper.totalError(MeasureResultActivity.this, response);
								}
								MessageHelper.closeProgress();
							}

							@Override
							public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
								try {
									MessageHelper.closeProgress();
									ResponseCodeHelper.networkError(MeasureResultActivity.this, t);
								}catch (Exception ignore){
									ignore.getMessage();
								}
							}
						});
						// The dialog closes right after the request is queued; the callbacks above
						// run later.
						dialog.cancel();
					}
				}));
	}

	/**
	 * Like selfApiCall but with a 100,000-byte limit and no server call. On confirm it broadcasts
	 * a JSON object with the recognized value, the typed value and the image.
	 */
	private void reloactionApiCall(String meterValue , String realMsg) {

		File tempFile = null;
		if (bigImagePath != null && !bigImagePath.isEmpty()) {
			tempFile = new File(bigImagePath);
			// 5. bitmap 압축
			// 10. 100kb이상이면 축소- 기준 바꿀 수 있음
			long fileLength = tempFile.length();
			long maxFileLength = 100000;
			if (maxFileLength < fileLength) {
				// 20. 사진 압축
				float ratio = (float) maxFileLength / (float) fileLength;
				Bitmap bitmapConvert = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
				int origWidth = bitmapConvert.getWidth();
				int origHeigteuh = bitmapConvert.getHeight();
				// 대상이미지를 리사이징 하기.
				bitmapConvert = Bitmap.createScaledBitmap(bitmapConvert, (int) (bitmapConvert.getWidth() * ratio), (int) (bitmapConvert.getHeight() * ratio), false);
				// 대상이미지를 Quality는 90 옵션으로 Bytestream에 구우자.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Writes the scaled bitmap as quality-90 JPEG into an in-memory buffer before
				// FileHelper saves the bitmap.
				bitmapConvert.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				bigImagePath = FileHelper.saveBitmap(this, bitmapConvert, tempFile.getName());

				if (bigImagePath == null) { // 압축실패
					TrackerHelper.getInstance().sendError(this, "자가검침_이미지_편집_실패");
					tempFile = null;
				}
			}
		} else {
			tempFile = null;
		}

		final File file = tempFile;
		String encodedFile = null;
		if (file != null) {
			try {
				FileInputStream fileInputStreamReader = new FileInputStream(file);
				byte[] bytes = new byte[(int) file.length()];
				try {
					fileInputStreamReader.read(bytes);
					encodedFile = "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						fileInputStreamReader.close();
					} catch (IOException ignore) {
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		final String encodedImage = encodedFile;

		// aiResult starts as "", so recogQty is present even without a recognition response. A
		// null image removes meterImage, because org.json put with null removes the key. A
		// JSONException here crashes through the RuntimeException.
		JSONObject jsonObject = new JSONObject();
		try {
			if(aiResult != null) {
				jsonObject.put("recogQty", aiResult);
			}
			jsonObject.put("indicatorQty", meterValue);
			jsonObject.put("meterImage", encodedImage);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}


		AlertHelper.showMessage(this, realMsg,
				new AlertHelper.Button(ContextCompat.getColor(this, R.color.text_838383), getString(R.string.label_cancel), new AlertHelper.OnClickListener() {
					@Override
					public void onClick(AlertDialog dialog) {
						dialog.cancel();
					}
				}), new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_calcul), new AlertHelper.OnClickListener() {
					@Override
					public void onClick(AlertDialog dialog) {
						TrackerHelper.getInstance().nativeSend(MeasureResultActivity.this,"요금","계량기측정_지침확인_입력_R","C");

						// Uses the same action and extra key as realApiCall but carries a JSON
						// string instead of a plain number.
						Intent intent = new Intent("setMeterResult");
						intent.putExtra("meterValue", jsonObject.toString());
						intent.setPackage(getPackageName());
						sendBroadcast(intent);
						InputHelper.keyboardHide(MeasureResultActivity.this);
						MeasureResultActivity.this.finish();
						dialog.cancel();
					}
				}));
	}

	//계량기에 등록 성공시
	private void selfMeterSuccess(String encodedImage, boolean isMoveCashPromotion) {
		// The tracking event name tells whether the registration included an image.
		if (encodedImage == null || encodedImage.isEmpty()) {
			TrackerHelper.getInstance().nativeSend(MeasureResultActivity.this,"요금","계량기측정_지침확인_입력_S_IMAGE_EMPTY","C");
		} else {
			TrackerHelper.getInstance().nativeSend(MeasureResultActivity.this,"요금","계량기측정_지침확인_입력_S","C");
		}

		Intent intent;
		// Broadcasts either a move to the promotion page or a reload of the current page, inside
		// this app only, then closes the screen.
		if (isMoveCashPromotion) {
			intent = new Intent("moveUrl");
			intent.putExtra("url", "/cash/promotion");
		} else {
			intent = new Intent("reloadCurrentPage");
		}

		intent.setPackage(getPackageName());
		sendBroadcast(intent);

		InputHelper.keyboardHide(this);
		MeasureResultActivity.this.finish();
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

	}

	/**
	 * Any edit clears the computed summary, so usage must be recomputed before it shows again.
	 * Empty text disables both buttons; non-empty text enables them.
	 */
	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		//버튼 활성화
		if (charSequence.length() == 0) {
			btnReMeasureCalcul.setEnabled(false);
			btnReMeasureCalcul.setAlpha(0.5f);
			btnSubmit.setEnabled(false);
		} else {
			//숫자 외 문자 제거
			if (!charSequence.toString().matches("[+-]?\\d*(\\d+)?")) {
				String userInput = charSequence.toString().replaceAll("[^0-9]", "");
				txtNum.setText(userInput);
				int cursorPosition = txtNum.getText().length();
				txtNum.setSelection(cursorPosition);
			}
			btnReMeasureCalcul.setEnabled(true);
			btnReMeasureCalcul.setAlpha(1f);
			btnSubmit.setEnabled(true);
		}

		txtDriectIndicatorQty.setText("");
		txtCalCulIndicatorQty.setText("");
		groupCalculFail.setVisibility(View.GONE);
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	/**
	 * Single-button notice that only dismisses itself.
	 */
	private void impossibleMeterAlert(String message) {
		AlertHelper.showMessage(this, message,
				new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
					@Override
					public void onClick(AlertDialog dialog) {
						dialog.cancel();
					}
				})
		);
	}

	/**
	 * The left button opens the dialer with the number filled in; ACTION_DIAL does not place the
	 * call. The right button only dismisses.
	 */
	private void impossibleMeterConfirm(String callCenterName, String callCenterNumber, String mes) {
		AlertHelper.showMessage(this, mes,
				new AlertHelper.Button(ContextCompat.getColor(this, R.color.text_838383), callCenterName + " 연결", new AlertHelper.OnClickListener() {
					@Override
					public void onClick(AlertDialog dialog) {
						dialog.cancel();
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callCenterNumber));
						startActivity(intent);
					}
				}),
				new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
					@Override
					public void onClick(AlertDialog dialog) {
						dialog.cancel();
					}
				}));
	}

	// 배수 계산
	private void checkBaesu(String value,String userType, String realMsg) {

		// Builds the threefold-usage warning from a custom layout. The bold red span covers
		// characters 17 to 24, so the resource string must be at least 24 characters long or
		// setSpan throws.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View msgView = inflater.inflate(R.layout.alert_triple_view, null);

		// 안내 문구 컬러와 스타일 적용
		String msg = getString(R.string.self_triple_txt_1);
		SpannableString ss = new SpannableString(msg);
		ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pColorRed)), 17, 24, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(new StyleSpan(Typeface.BOLD), 17, 24, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		((TextView) msgView.findViewById(R.id.txt1)).setText(ss);

		// 일반고객인 경우에만 관련 메시지 추가
		if ("regular".equals(userType)) {
			// Only the "regular" user type gets the extra line. Its last four characters are
			// styled as a link that closes the alert and this screen, then broadcasts a move to
			// the bills page.
			String userText = getString(R.string.self_triple_txt_2);
			SpannableString ss2 = new SpannableString(userText);
			ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pColorBlue)), ss2.length() - 4, ss2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ss2.setSpan(new UnderlineSpan(), ss2.length() - 4, ss2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			TextView txt2View = msgView.findViewById(R.id.txt2);
			txt2View.setVisibility(View.VISIBLE);
			txt2View.setText(ss2);
			txt2View.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertHelper.alertHelperClose();
					MeasureResultActivity.this.finish();
					Intent intent = new Intent("moveUrl");
					intent.putExtra("url", "/bills?activeIndex=1");
					intent.setPackage(getPackageName());
					MeasureResultActivity.this.sendBroadcast(intent);
				}
			});
		}

		// OK continues the interrupted flow. A null realMsg means the self path and leads to
		// selfApiCall; otherwise it is the real-time path and leads to realApiCall. Closing any
		// other way stops the submission.
		AlertHelper.showMessage(this, getString(R.string.self_triple_tit), null, msgView,
				new AlertHelper.Button(ContextCompat.getColor(MeasureResultActivity.this, R.color.pColorBlue),getString(R.string.label_enter), new AlertHelper.OnClickListener() {
					@Override
					public void onClick(AlertDialog dialog) {
						dialog.cancel();
						if(realMsg == null) {
							selfApiCall(value, String.format(getString(R.string.measure_text_7), value));
						} else { // 계량기 실시간
							realApiCall(realMsg);
						}
					}
				}));
	}

	/**
	 * Stops a self reverse reading; the only actions are cancel and dialing the call center. The
	 * bold span covers characters 22 to 57 of the formatted text, so the text must reach that
	 * length.
	 */
	private void reverseIndicatorPopup() {
		String callCenterName = (measure.getCallCenterName() != null) ? measure.getCallCenterName() :
				"고객센터";
		final String callCenterNumber = (measure.getCallCenterTelNumber() != null) ? measure.getCallCenterTelNumber() :
				"1544-0000";

		String message = String.format(getString(R.string.bill_self_time_reverse_yesco),callCenterName);
		SpannableString ss = new SpannableString(message);
		ss.setSpan(new StyleSpan(Typeface.BOLD), 22, 57, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View msgView = inflater.inflate(R.layout.alert_yesco_self_stop, null);
		((TextView) msgView.findViewById(R.id.txtMessage)).setText(ss);

		AlertHelper.showMessage(this, null, null, msgView,
				new AlertHelper.Button(ContextCompat.getColor(this, R.color.text_838383), getString(R.string.label_cancel), new AlertHelper.OnClickListener() {
					@Override
					public void onClick(AlertDialog dialog) {
						dialog.cancel();
					}
				}), new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), callCenterName+" 연결", new AlertHelper.OnClickListener() {
					@Override
					public void onClick(AlertDialog dialog) {
						dialog.cancel();
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callCenterNumber));
						startActivity(intent);
					}
				}));
	}

	/**
	 * Closes progress first, because the register callback is still holding it. OK then closes the
	 * screen.
	 */
	private void showSubmitErrorAlert(String msg) {
		MessageHelper.closeProgress();
		AlertHelper.showMessage(MeasureResultActivity.this, msg,
				new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
					@Override
					public void onClick(AlertDialog dialog) {
						MeasureResultActivity.this.finish();
						dialog.cancel();
					}
				}));
	}

	/**
	 * Reached only from the relocation recognition check. The message includes the recognized id.
	 * Dialing also closes this screen, and the other button restarts the capture.
	 */
	private void relocationMeterIdNotMatch(String meterId) {

		String callCenterName = (measure.getCallCenterName() != null) ? measure.getCallCenterName() :
				"고객센터";
		final String callCenterNumber = (measure.getCallCenterTelNumber() != null) ? measure.getCallCenterTelNumber() :
				"1544-0000";

		String msg = String.format(getString(R.string.measure_relocation_1), callCenterName, meterId);

		TrackerHelper.getInstance().nativeSend(MeasureResultActivity.this,"요금","계량기번호_불일치_안내_팝업","C");

		AlertHelper.showMessage(this, msg,
				new AlertHelper.Button(ContextCompat.getColor(this, R.color.text_838383), callCenterName+" 연결", new AlertHelper.OnClickListener() {
					@Override
					public void onClick(AlertDialog dialog) {
						dialog.cancel();
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callCenterNumber));
						startActivity(intent);
						MeasureResultActivity.this.finish();
					}
				}), new AlertHelper.Button(ContextCompat.getColor(MeasureResultActivity.this, R.color.pColorBlue), getString(R.string.label_re_measure_re), new AlertHelper.OnClickListener() {
					@Override
					public void onClick(AlertDialog dialog) {
						dialog.cancel();
						retakeCamera();
					}
				}));
	}
}
