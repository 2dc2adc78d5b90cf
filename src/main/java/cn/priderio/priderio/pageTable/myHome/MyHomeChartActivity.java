/*
 * Shows one user's blood pressure readings for a chosen period (day, week, month, three months or
 * year) as either a scalable chart or a swipeable list, and lets rows be deleted. A period change
 * runs select*Alter, which sets an anchor date, the period label and _charTime, then
 * getBoolList*Date, which empties the shared row list and starts a request with this activity as
 * its callback port. Each success callback hands its result to get*RequestData, which refills
 * _dataModeList in place, shows the empty, chart or list stub, loads the chart and stores the
 * high, normal and low counts in static ChartStateConsts fields. The period label text, not
 * _charTime, decides which period the arrows and the empty message refer to, so select*Alter must
 * set it before any arrow press. Deleting a row removes it locally, sends the delete request, and
 * puts the row back at its old index if the server refuses or the request fails.
 */
package cn.priderio.priderio.pageTable.myHome;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.myHome.MyHomeChartBloodPressureAdapter;
import cn.priderio.priderio.consts.ChartSelectState;
import cn.priderio.priderio.consts.ChartStateConsts;
import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.port.DeleteChartDataRequestPort;
import cn.priderio.priderio.consts.port.MyHomeChartDayRequestPort;
import cn.priderio.priderio.consts.port.MyHomeChartMonthRequestPort;
import cn.priderio.priderio.consts.port.MyHomeChartThreeMonthRequestPort;
import cn.priderio.priderio.consts.port.MyHomeChartWeekRequestPort;
import cn.priderio.priderio.consts.port.MyHomeChartYearRequestPort;
import cn.priderio.priderio.help.ChartInnerListView;
import cn.priderio.priderio.help.DateHelper;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.JSONDataGenerate;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.help.TimeHelper;
import cn.priderio.priderio.help.chart.BPDateRecord;
import cn.priderio.priderio.help.chart.ScalebleChartView;
import cn.priderio.priderio.mode.DeviceBloodPressureDeleteMode;
import cn.priderio.priderio.mode.MyHomeChartDataMode;
import cn.priderio.priderio.mode.MyHomeChartDayBaseMode;
import cn.priderio.priderio.mode.MyHomeChartMonthBaseMode;
import cn.priderio.priderio.mode.MyHomeChartThreeMonthBaseMode;
import cn.priderio.priderio.mode.MyHomeChartWeekBaseMode;
import cn.priderio.priderio.mode.MyHomeChartYearBaseMode;
import cn.priderio.priderio.mode.MyHomemChartDayAllMode;
import cn.priderio.priderio.mode.MyHomemChartMonthAllMode;
import cn.priderio.priderio.mode.MyHomemChartThreeMonthAllMode;
import cn.priderio.priderio.mode.MyHomemChartWeekAllMode;
import cn.priderio.priderio.mode.MyHomemChartYearAllMode;
import cn.priderio.priderio.request.DeleteChartDataRequest;
import cn.priderio.priderio.request.MyHomeChartDayRequest;
import cn.priderio.priderio.request.MyHomeChartMonthRequest;
import cn.priderio.priderio.request.MyHomeChartThreeMonthRequest;
import cn.priderio.priderio.request.MyHomeChartWeekRequest;
import cn.priderio.priderio.request.MyHomeChartYearRequest;

import com.yydcdut.sdlv.DragListView;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Serves as the callback port for the five period requests and the delete request, and as the
 * slide, menu, drag and delete listener for the list; each request object is handed this activity
 * before it starts.
 */
public class MyHomeChartActivity extends Activity implements MyHomeChartDayRequestPort, MyHomeChartWeekRequestPort,
		MyHomeChartMonthRequestPort, MyHomeChartThreeMonthRequestPort, MyHomeChartYearRequestPort,
		DragListView.OnDragListener, SlideAndDragListView.OnSlideListener, SlideAndDragListView.OnMenuItemClickListener,
		SlideAndDragListView.OnItemDeleteListener, DeleteChartDataRequestPort {

	/**
	 * The four stubs are inflated once in onCreate and from then on are only shown or hidden by
	 * visibility.
	 */
	private ViewStub _chartNotUserViewStub;
	private ViewStub _chartUserListViewStub;
	private ViewStub _chartUserChartViewStub;
	private ViewStub _chartUserListViewTitleStub;
	private ImageView _chartReturnImage;
	private String _imsi;
	private TextView _nickNameText;
	private String _nickName;
	private TextView _includeMyHomeTimeText;
	private ImageView _switchImageImage;
	private ChartInnerListView _list;
	/**
	 * Backing list shared by the adapter and the chart loader; every load refills it with clear
	 * and addAll instead of replacing it, because the adapter was built over this exact list
	 * object and would not see a new one.
	 */
	public ArrayList<MyHomeChartDataMode> _dataModeList;
	private MyHomeChartBloodPressureAdapter _myHomeChartBloodPressureAdapter;

	// MyHomeChartDayRequestPort
	public MyHomemChartDayAllMode _dayAllMode;
	private MyHomeChartDayBaseMode _dayBaseMode;
	// 对应的时间
	private String _dayString;
	private TextView _highCountText;
	private TextView _lowCountText;
	private TextView _normalCountText;
	private ImageView _includedBloodImg;
	// 心率的图
	private ImageView _includedBloodImgHearImg;
	// Week request
	private String _weekBeginString;
	private String _weekEndString;
	private MyHomeChartWeekBaseMode _weekBaseMode;
	private MyHomemChartWeekAllMode _weekAllMode;
	/**
	 * Anchor date for the week query; each arrow press moves it seven days, and selectWeekAlter
	 * resets it to today.
	 */
	private String _weekSavedDate;
	// three month
	private MyHomeChartThreeMonthBaseMode _threeMonthBaseMode;
	private MyHomemChartThreeMonthAllMode _threeMonthAllMode;
	/**
	 * Anchor date for the three-month query, moved 90 days per arrow press.
	 */
	private String _threeMonthDate;
	// month
	private MyHomeChartMonthBaseMode _monthBaseMode;
	private MyHomemChartMonthAllMode _monthAllMode;
	/**
	 * Anchor date for the month query, moved 30 days per arrow press.
	 */
	private String _monthString;
	private String _beginMonth;
	private String _endMonth;
	// year
	private MyHomeChartYearBaseMode _yearBaseMode;
	private MyHomemChartYearAllMode _yearAllMode;
	/**
	 * Anchor date for the year query, moved 365 days per arrow press.
	 */
	private String _year;
	private ImageView _belowImage;

	private Bitmap bp;
	/**
	 * Set to true when the user picks the day period in the dialog; once true it stays true, so
	 * every later day load in chart mode also resets the chart scale to DAY_ONE.
	 */
	private boolean _frist = false;

	private TextView _resultText;
	private TextView _heartRateText;

	private ScrollView _scrScrollView;
	private FrameLayout _frameLayout;

	// 列表和日图的状态
	private int _chartState;

	private Dialog dialog;
	private View view;

	private ImageView _leftImage;
	private ImageView _rightImage;
	private TextView _myHomeChartTimeText;
	private TextView _instroduceText;
	private TextView _noUserText;

	// 图标时间的判断
	private int _charTime;

	private ScalebleChartView _scalableChartView;
	private TextView _dayText;
	private TextView _yearText;
	private TextView _weekText;
	private TextView _monthText;
	private TextView _monthThreeText;
	// 删除参数
	private ArrayList<String> _dataId;
	private DeviceBloodPressureDeleteMode mode;
	// 存放删除的ＭＯＤＥ
	private MyHomeChartDataMode deleteMode;
	private int deletePosition;
	private List<Menu> mMenuList;

	/**
	 * Reads the intent extras, inflates the stubs, binds the views, styles the chart, loads the
	 * first period and wires every click handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_home_chart);
		GetGoogleTracker.Start(this, "bloodPressureMeasurementListView");

		// Extras are read as CharSequence and cast to String; an absent extra gives null, and a
		// null "time" picks the month view below.
		_imsi = (String) getIntent().getCharSequenceExtra("imsi");
		_nickName = (String) getIntent().getCharSequenceExtra("nickName");
		String time = (String) getIntent().getCharSequenceExtra("time");
		// 标签名
		_tagName = (String) getIntent().getCharSequenceExtra("tagName");
		// 删除的时候的参数
		_dataId = new ArrayList<String>();

		// The stubs are inflated before any findViewById for the views they hold, because those
		// ids exist in the hierarchy only after inflation.
		initializeNotUserViewStub();
		initializeUserListViewStub();
		initializeUserChartViewStub();
		initializeUserListViewTitleStub();

		_nickNameText = (TextView) findViewById(R.id.my_home_chart_nick_name);

		_includeMyHomeTimeText = (TextView) findViewById(R.id.include_my_home_time_text);
		_switchImageImage = (ImageView) findViewById(R.id.my_home_switch_image);
		_list = (ChartInnerListView) findViewById(R.id.view_stub_myhome_chart_user_listview);

		_highCountText = (TextView) findViewById(R.id.blood_pressure_day_high_count_textView);
		_lowCountText = (TextView) findViewById(R.id.blood_pressure_day_low_count_textView);
		_normalCountText = (TextView) findViewById(R.id.blood_pressure_day_normal_count_textView);

		_includedBloodImg = (ImageView) findViewById(R.id.included_blood_img);
		_includedBloodImgHearImg = (ImageView) findViewById(R.id.included_blood_img_hear_img);

		_leftImage = (ImageView) findViewById(R.id.my_home_chart_left_image);
		_rightImage = (ImageView) findViewById(R.id.my_home_chart_right_image);

		_myHomeChartTimeText = (TextView) findViewById(R.id.my_home_chart_time_text);

		_instroduceText = (TextView) findViewById(R.id.instroduce);
		_resultText = (TextView) findViewById(R.id.view_stub_result_text);
		_heartRateText = (TextView) findViewById(R.id.view_stub_heart_rate);

		_scrScrollView = (ScrollView) findViewById(R.id.my_home_scroll);
		_frameLayout = (FrameLayout) findViewById(R.id.my_home_fragment);

		_belowImage = (ImageView) findViewById(R.id.my_home_chart_below_image);
		_noUserText = (TextView) findViewById(R.id.my_home_chart_no_user_text);
		_scalableChartView = (ScalebleChartView) findViewById(R.id.scalableview);

		// Paint.setTextSize takes pixels, so these axis text sizes do not scale with screen
		// density.
		Paint xAxisTextPaint = new Paint();
		xAxisTextPaint.setTextSize(27f);
		xAxisTextPaint.setAntiAlias(true);
		xAxisTextPaint.setColor(getResources().getColor(R.color.chart_the_text));
		Paint yAxisTextPaint = new Paint();
		yAxisTextPaint.setTextSize(30f);
		yAxisTextPaint.setAntiAlias(true);
		yAxisTextPaint.setColor(getResources().getColor(R.color.chart_text_black));
		_scalableChartView.setYAxisTextPaint(yAxisTextPaint);
		_scalableChartView.setXAxisTextPaint(xAxisTextPaint);
		Paint gridLinePaint = new Paint();
		gridLinePaint.setColor(getResources().getColor(R.color.chart_main));
		gridLinePaint.setStrokeWidth(2f);
		// Alpha 100 out of 255 draws the grid at about 39 percent opacity.
		gridLinePaint.setAlpha(100);
		_scalableChartView.setGridLinePaint(gridLinePaint);
		Paint valueLinePaint = new Paint();
		valueLinePaint.setColor(getResources().getColor(R.color.chart_hight_and_low));
		valueLinePaint.setStrokeWidth(5f);
		valueLinePaint.setStyle(Paint.Style.STROKE);
		// The same paint object draws both the high and the low value lines, so changing it
		// changes both.
		_scalableChartView.setHighLinePaint(valueLinePaint);
		_scalableChartView.setLowLinePaint(valueLinePaint);
		Paint selectedLinePaint = new Paint();
		selectedLinePaint.setColor(getResources().getColor(R.color.chart_centent));
		selectedLinePaint.setStrokeWidth(7f);
		selectedLinePaint.setAlpha(100);
		_scalableChartView.setSelectedDataLinePaint(selectedLinePaint);

		// Decoded once and shared by the high and low point markers.
		Bitmap circleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chart_hight_and_low);
		_scalableChartView.setHighCircleBitmap(circleBitmap);
		_scalableChartView.setLowCircleBitmap(circleBitmap);

		// 让滑动条受ontouch触发
		_scrScrollView.setOnTouchListener(new TouchListenerImpl());
		_nickNameText.setText(_nickName);
		// The screen starts in chart mode; the list/chart item in the dialog flips this.
		_chartState = ChartSelectState.CHART_CHART;
		// 初始化状态
		_charTime = ChartSelectState.CHART_DAY;

		onFontChange();
		// Created before the first load; at this point the adapter is still null, so the guard in
		// getBoolList*Date skips its clear-and-notify step, and the adapter is built over this
		// same list further down.
		_dataModeList = new ArrayList<MyHomeChartDataMode>();
		// Without a "time" extra the month view anchored at today opens; with one, the day view
		// for that date opens.
		if (time == null) {
			selectMonthAlter();
		} else {
			_dayString = time;
			selectDayAlter();
		}
		// initMenu must run first because initUiAndListener hands mMenuList to the list.
		initMenu();
		initUiAndListener();
		_myHomeChartBloodPressureAdapter = new MyHomeChartBloodPressureAdapter(_dataModeList, this);

		_list.setAdapter(_myHomeChartBloodPressureAdapter);

		_chartReturnImage = (ImageView) findViewById(R.id.my_home_chart_return_image);
		_chartReturnImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The period dialog is built on the first tap and reused; its TextViews are looked up only
		// once, but the click listeners are attached again on every tap, each replacing the one
		// set before.
		_switchImageImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog == null) {
					LayoutInflater inflater = LayoutInflater.from(MyHomeChartActivity.this);
					view = inflater.inflate(R.layout.dialog_my_home_chart, null);
					dialog = new Dialog(MyHomeChartActivity.this, R.style.my_diaLog);
					dialog.cancel();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setContentView(view);
					dialog.setCanceledOnTouchOutside(true);
					// 设置位置
					Window diaLogWindow = dialog.getWindow();
					// Anchors the dialog to the top-right corner of the screen.
					diaLogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
					WindowManager m = getWindowManager();
					// 获取屏幕尺寸
					Display d = m.getDefaultDisplay();
					WindowManager.LayoutParams p = diaLogWindow.getAttributes();
					// 高度
					p.height = (int) (d.getHeight() * 0.558);
					// 宽度
					p.width = (int) (d.getWidth() * 0.63);
					diaLogWindow.setAttributes(p);

					_dayText = (TextView) view.findViewById(R.id.dialog_to_day);
					_yearText = (TextView) view.findViewById(R.id.dialog_one_year);
					_weekText = (TextView) view.findViewById(R.id.dialog_week);
					_monthText = (TextView) view.findViewById(R.id.dialog_one_month);
					_monthThreeText = (TextView) view.findViewById(R.id.dialog_three_month);
				}
				dialog.show();

				_dayText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Choosing the day period always jumps to today and sets _frist so the day
						// chart scale resets when the data arrives.
						_dayString = DateHelper.getToday();
						_frist = true;
						selectDayAlter();
						dialog.dismiss();
					}
				});
				_weekText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each of these choices re-anchors its period at today inside its
						// select*Alter method before querying.
						selectWeekAlter();
						dialog.dismiss();
					}
				});

				_monthText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectMonthAlter();
						dialog.dismiss();
					}
				});

				_monthThreeText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectThreeMonthAlter();
						dialog.dismiss();
					}
				});

				_yearText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectYearAlter();
						dialog.dismiss();
					}
				});

				// Flips _chartState, shows the matching stub, relabels this item to name the other
				// mode, then judgeShowTime reloads the current period so the newly shown view gets
				// filled.
				final TextView listOrChart = (TextView) view.findViewById(R.id.dialog_list_or_chart);
				listOrChart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (_chartState == ChartSelectState.CHART_CHART) {
							_chartState = ChartSelectState.CHART_LIST;
							MyHomeChartActivity.this.showUserListViewStub();
							listOrChart.setText(MyHomeChartActivity.this.getResources()
									.getString(R.string.char_chart));
						} else if (_chartState == ChartSelectState.CHART_LIST) {
							_chartState = ChartSelectState.CHART_CHART;
							MyHomeChartActivity.this.showUserChartViewStub();
							listOrChart.setText(MyHomeChartActivity.this.getResources().getString(R.string.char_list));
						}
						judgeShowTime();
						dialog.dismiss();
					}
				});

				ImageView imageView = (ImageView) view.findViewById(R.id.dialog_image);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});

		// The period is found by comparing the label text with string resources; each press steps
		// the anchor back by a fixed number of days (1, 7, 30, 90 or 365) rather than by calendar
		// units, then queries again.
		_leftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyHomeChartActivity.this.getResources().getString(R.string.char_day)
						.equals(_includeMyHomeTimeText.getText().toString())) {
					_dayString = DateHelper.getDateBeforeDays(_dayString, 1);
					getBoolListDayDate();
				} else if (MyHomeChartActivity.this.getResources().getString(R.string.this_week)
						.equals(_includeMyHomeTimeText.getText().toString())) {
					_weekSavedDate = DateHelper.getDateBeforeDays(_weekSavedDate, 7);
					getBoolListWeekDate();
				} else if (MyHomeChartActivity.this.getResources().getString(R.string.this_month)
						.equals(_includeMyHomeTimeText.getText().toString())) {
					_monthString = DateHelper.getDateBeforeDays(_monthString, 30);
					getBoolListMonthDate();
				} else if (MyHomeChartActivity.this.getResources().getString(R.string.char_three_month)
						.equals(_includeMyHomeTimeText.getText().toString())) {
					_threeMonthDate = DateHelper.getDateBeforeDays(_threeMonthDate, 90);
					getBoolListThreeMonthDate();
				} else if (MyHomeChartActivity.this.getResources().getString(R.string.char_year)
						.equals(_includeMyHomeTimeText.getText().toString())) {
					_year = DateHelper.getDateBeforeDays(_year, 365);
					getBoolListYearDate();
				}
			}
		});

		// Mirror of the left arrow: the same label match moves the anchor forward by the same day
		// counts.
		_rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyHomeChartActivity.this.getResources().getString(R.string.char_day)
						.equals(_includeMyHomeTimeText.getText().toString())) {
					_dayString = DateHelper.getDateAfterDays(_dayString, 1);
					getBoolListDayDate();
				} else if (MyHomeChartActivity.this.getResources().getString(R.string.this_week)
						.equals(_includeMyHomeTimeText.getText().toString())) {
					_weekSavedDate = DateHelper.getDateAfterDays(_weekSavedDate, 7);
					getBoolListWeekDate();
				} else if (MyHomeChartActivity.this.getResources().getString(R.string.this_month)
						.equals(_includeMyHomeTimeText.getText().toString())) {
					_monthString = DateHelper.getDateAfterDays(_monthString, 30);
					getBoolListMonthDate();
				} else if (MyHomeChartActivity.this.getResources().getString(R.string.char_three_month)
						.equals(_includeMyHomeTimeText.getText().toString())) {
					_threeMonthDate = DateHelper.getDateAfterDays(_threeMonthDate, 90);
					getBoolListThreeMonthDate();
				} else if (MyHomeChartActivity.this.getResources().getString(R.string.char_year)
						.equals(_includeMyHomeTimeText.getText().toString())) {
					_year = DateHelper.getDateAfterDays(_year, 365);
					getBoolListYearDate();
				}
			}
		});

	}

	/*******************************************************************/

	private void initializeNotUserViewStub() {
		// ViewStub.inflate may run only once per stub; after it, setVisibility on the stub is
		// applied to the inflated view, which is what lets the show* methods toggle these layouts
		// later.
		_chartNotUserViewStub = (ViewStub) findViewById(R.id.my_home_chart_not_user);
		_chartNotUserViewStub.inflate();
		_chartNotUserViewStub.setVisibility(View.GONE);
	}

	private void initializeUserListViewStub() {
		_chartUserListViewStub = (ViewStub) findViewById(R.id.my_home_chart_user_listview);
		_chartUserListViewStub.inflate();
		_chartUserListViewStub.setVisibility(View.GONE);
	}

	private void initializeUserChartViewStub() {
		_chartUserChartViewStub = (ViewStub) findViewById(R.id.my_home_chart_user_chart);
		_chartUserChartViewStub.inflate();
		_chartUserChartViewStub.setVisibility(View.GONE);
	}

	private void initializeUserListViewTitleStub() {
		_chartUserListViewTitleStub = (ViewStub) findViewById(R.id.my_home_chart_list_title);
		_chartUserListViewTitleStub.inflate();
		_chartUserListViewTitleStub.setVisibility(View.GONE);
	}

	/**
	 * Shows the empty-state layout and picks its message from the current period label; if the
	 * label matches none of the five strings, the message is left as it was.
	 */
	private void showNotUserViewStub() {
		_chartNotUserViewStub.setVisibility(View.VISIBLE);
		_chartUserChartViewStub.setVisibility(View.GONE);
		_chartUserListViewStub.setVisibility(View.GONE);

		if (getResources().getString(R.string.char_day).equals(_includeMyHomeTimeText.getText().toString())) {
			// 今日未量测血压
			_noUserText.setText(getResources().getString(R.string.no_measure_blood_pressure));
		} else if (getResources().getString(R.string.this_week).equals(_includeMyHomeTimeText.getText().toString())) {
			// 本周未量测血压
			_noUserText.setText(getResources().getString(R.string.no_measure_blood_pressure_week));
		} else if (getResources().getString(R.string.this_month).equals(_includeMyHomeTimeText.getText().toString())) {
			// 本月未量测血压
			_noUserText.setText(getResources().getString(R.string.no_measure_blood_pressure_month));
		} else if (getResources().getString(R.string.char_three_month)
				.equals(_includeMyHomeTimeText.getText().toString())) {
			// 最近三个月未量测血压
			_noUserText.setText(getResources().getString(R.string.no_measure_blood_pressure_three_month));
		} else if (getResources().getString(R.string.char_year).equals(_includeMyHomeTimeText.getText().toString())) {
			// 最近一年未量测血压
			_noUserText.setText(getResources().getString(R.string.no_measure_blood_pressure_year));
		}

	}

	/**
	 * Also sets the switch button's icon; showUserListViewStub leaves the icon unchanged.
	 */
	private void showUserChartViewStub() {
		_chartUserChartViewStub.setVisibility(View.VISIBLE);
		_chartNotUserViewStub.setVisibility(View.GONE);
		_chartUserListViewStub.setVisibility(View.GONE);
		_chartState = ChartSelectState.CHART_CHART;
		_chartUserListViewTitleStub.setVisibility(View.GONE);
		_switchImageImage.setImageResource(R.drawable.icon_switch_list);
	}

	/**
	 * Shows the list along with its title row, which the chart and empty layouts keep hidden.
	 */
	private void showUserListViewStub() {
		_chartUserListViewStub.setVisibility(View.VISIBLE);
		_chartNotUserViewStub.setVisibility(View.GONE);
		_chartUserChartViewStub.setVisibility(View.GONE);
		_chartState = ChartSelectState.CHART_LIST;
		_chartUserListViewTitleStub.setVisibility(View.VISIBLE);
	}

	// 天切换的方法
	public void selectDayAlter() {
		_myHomeChartTimeText.setText(_dayString);
		_includeMyHomeTimeText.setText(getResources().getString(R.string.char_day));
		_charTime = ChartSelectState.CHART_DAY;
		getBoolListDayDate();
	}

	private void selectWeekAlter() {
		_weekSavedDate = DateHelper.getToday();
		_includeMyHomeTimeText.setText(getResources().getString(R.string.this_week));
		_charTime = ChartSelectState.CHART_WEEK;
		getBoolListWeekDate();
	}

	private void selectMonthAlter() {
		_monthString = DateHelper.getToday();
		_includeMyHomeTimeText.setText(getResources().getString(R.string.this_month));
		_charTime = ChartSelectState.CHART_MONTH;
		getBoolListMonthDate();
	}

	private void selectThreeMonthAlter() {
		_threeMonthDate = DateHelper.getToday();
		_includeMyHomeTimeText.setText(getResources().getString(R.string.char_three_month));
		_charTime = ChartSelectState.CHART_THREE_MONTH;
		getBoolListThreeMonthDate();
	}

	private void selectYearAlter() {
		_year = DateHelper.getToday();
		_includeMyHomeTimeText.setText(getResources().getString(R.string.char_year));
		_charTime = ChartSelectState.CHART_YEAR;
		getBoolListYearDate();
	}

	// QUERY DATA
	private void getBoolListDayDate() {
		if (_dataModeList != null && _myHomeChartBloodPressureAdapter != null) {
			_dataModeList.clear();
			_myHomeChartBloodPressureAdapter.notifyDataSetChanged();
		}
		MyHomeChartDayRequest dayRequest = new MyHomeChartDayRequest();
		dayRequest.setDayRequestPort(this);
		dayRequest.Start(_imsi, _tagName, _dayString);
	}

	private void getBoolListWeekDate() {
		if (_dataModeList != null && _myHomeChartBloodPressureAdapter != null) {
			_dataModeList.clear();
			_myHomeChartBloodPressureAdapter.notifyDataSetChanged();
		}
		MyHomeChartWeekRequest weekRequest = new MyHomeChartWeekRequest();
		weekRequest.setWeekRequestPort(this);
		weekRequest.Start(_imsi, _tagName, _weekSavedDate);
	}

	private void getBoolListMonthDate() {
		if (_dataModeList != null && _myHomeChartBloodPressureAdapter != null) {
			_dataModeList.clear();
			_myHomeChartBloodPressureAdapter.notifyDataSetChanged();
		}
		MyHomeChartMonthRequest monthRequest = new MyHomeChartMonthRequest();
		monthRequest.setMonthRequestPort(this);
		monthRequest.Start(_imsi, _tagName, _monthString);
	}

	private void getBoolListThreeMonthDate() {
		if (_dataModeList != null && _myHomeChartBloodPressureAdapter != null) {
			_dataModeList.clear();
			_myHomeChartBloodPressureAdapter.notifyDataSetChanged();
		}
		MyHomeChartThreeMonthRequest threeMonthRequest = new MyHomeChartThreeMonthRequest();
		threeMonthRequest.set_requestPort(this);
		threeMonthRequest.start(_imsi, _tagName, _threeMonthDate);
	}

	private void getBoolListYearDate() {
		if (_dataModeList != null && _myHomeChartBloodPressureAdapter != null) {
			_dataModeList.clear();
			_myHomeChartBloodPressureAdapter.notifyDataSetChanged();
		}
		MyHomeChartYearRequest yearRequest = new MyHomeChartYearRequest();
		yearRequest.set_requestPort(this);
		yearRequest.start(_imsi, _tagName, _year);
	}

	// QUERY DATA for day
	@Override
	public void onMyHomeChartDayRequestPortStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	@Override
	public void onMyHomeChartDayRequestPortSuccess(MyHomemChartDayAllMode allMode) {
		LoadingViewHelper.hideLoadingView();
		getDayRequestData(allMode);
	}

	/**
	 * Only the day failure also switches to the empty-state layout; the other periods' failure
	 * callbacks show the toast and leave the current layout as it is.
	 */
	@Override
	public void onMyHomeChartDayRequestPortFailure() {
		LoadingViewHelper.hideLoadingView();
		Toast.makeText(this, getResources().getString(R.string.network_errors), Toast.LENGTH_SHORT).show();
		showNotUserViewStub();
	}

	// QUERY DATA FOR MONTH
	@Override
	public void onMyHomeChartMonthRequestPortStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	@Override
	public void onMyHomeChartMonthRequestPortSuccess(MyHomemChartMonthAllMode allMode) {
		LoadingViewHelper.hideLoadingView();
		getMonthRequestData(allMode);
	}

	@Override
	public void onMyHomeChartMonthRequestPortFailure() {
		LoadingViewHelper.hideLoadingView();
		Toast.makeText(this, getResources().getString(R.string.network_errors), Toast.LENGTH_SHORT).show();
	}

	// QUERY DATA FOR WEEK
	@Override
	public void onMyHomeChartWeekRequestPortStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	@Override
	public void onMyHomeChartWeekRequestPortSuccess(MyHomemChartWeekAllMode allMode) {
		LoadingViewHelper.hideLoadingView();
		getWeekRequestData(allMode);
	}

	@Override
	public void onMyHomeChartWeekRequestPortFailure() {
		LoadingViewHelper.hideLoadingView();
		Toast.makeText(this, getResources().getString(R.string.network_errors), Toast.LENGTH_SHORT).show();
	}

	// get day request data
	public void getDayRequestData(MyHomemChartDayAllMode allMode) {
		_dayAllMode = allMode;
		_dataModeList.clear();
		_dataModeList.addAll(_dayAllMode.dataModesList);
		_dayBaseMode = _dayAllMode.dayBaseMode;
		_myHomeChartTimeText.setText(_dayAllMode.dayBaseMode.time);
		if (_dataModeList == null || _dataModeList.size() == 0) {
			showNotUserViewStub();
		} else {
			// With rows present, _chartState picks the layout; in chart mode the records are
			// rebuilt and, if the day was picked in the dialog, the scale is reset to one day.
			if (_chartState == ChartSelectState.CHART_LIST) {
				showUserListViewStub();
			} else if (_chartState == ChartSelectState.CHART_CHART) {
				showUserChartViewStub();
				getChartDate();
				if (_frist) {
					_scalableChartView.setScaleType(ScalebleChartView.ScaleType.DAY_ONE);
				}
			}
		}
		// Refreshes the adapter after the layout is chosen, so the list shows the new rows in both
		// modes.
		_myHomeChartBloodPressureAdapter.notifyDataSetChanged();

		// These counts are static fields, so they outlive this activity instance; quantitySelect
		// decrements them after a delete, which relies on each load having set them here first.
		ChartStateConsts.CHART_HEIGHT = _dayBaseMode.highCount;
		ChartStateConsts.CHART_NORM = _dayBaseMode.normalCount;
		ChartStateConsts.CHART_LOW = _dayBaseMode.lowCount;
		_highCountText.setText(ChartStateConsts.CHART_HEIGHT + "");
		_lowCountText.setText(ChartStateConsts.CHART_LOW + "");
		_normalCountText.setText(ChartStateConsts.CHART_NORM + "");

	}

	// get week request data
	public void getWeekRequestData(MyHomemChartWeekAllMode allMode) {
		_weekAllMode = allMode;
		_dataModeList.clear();
		_dataModeList.addAll(_weekAllMode.dataModesList);
		_weekBaseMode = _weekAllMode.weekBaseMode;
		_myHomeChartTimeText.setText(_weekBaseMode.beginTime + " " + getResources().getString(R.string.to) + " "
				+ _weekBaseMode.endTime);
		if (_dataModeList == null || _dataModeList.size() == 0) {

			showNotUserViewStub();

		} else {
			if (_chartState == ChartSelectState.CHART_LIST) {
				_noUserText.setText(getResources().getString(R.string.no_measure_blood_pressure_week));
				showUserListViewStub();
			} else if (_chartState == ChartSelectState.CHART_CHART) {
				showUserChartViewStub();
				getChartDate();
				// Unlike the day handler, the week scale is applied on every chart load.
				_scalableChartView.setScaleType(ScalebleChartView.ScaleType.WEEK_ONE);
			}
		}
		_myHomeChartBloodPressureAdapter.notifyDataSetChanged();

		ChartStateConsts.CHART_HEIGHT = _weekBaseMode.highCount;
		ChartStateConsts.CHART_NORM = _weekBaseMode.normalCount;
		ChartStateConsts.CHART_LOW = _weekBaseMode.lowCount;
		_highCountText.setText(ChartStateConsts.CHART_HEIGHT + "");
		_lowCountText.setText(ChartStateConsts.CHART_LOW + "");
		_normalCountText.setText(ChartStateConsts.CHART_NORM + "");

	}

	// get month request data
	public void getMonthRequestData(MyHomemChartMonthAllMode allMode) {
		_monthAllMode = allMode;
		_dataModeList.clear();
		_dataModeList.addAll(_monthAllMode.dataModesList);
		_monthBaseMode = _monthAllMode.monthBaseMode;
		_myHomeChartTimeText.setText(_monthBaseMode.time);
		if (_dataModeList == null || _dataModeList.size() == 0) {
			showNotUserViewStub();
		} else {
			if (_chartState == ChartSelectState.CHART_LIST) {
				showUserListViewStub();
			} else if (_chartState == ChartSelectState.CHART_CHART) {
				showUserChartViewStub();
				getChartDate();
				_scalableChartView.setScaleType(ScalebleChartView.ScaleType.MONTH_ONE);
			}
		}
		_myHomeChartBloodPressureAdapter.notifyDataSetChanged();

		ChartStateConsts.CHART_HEIGHT = _monthBaseMode.highCount;
		ChartStateConsts.CHART_NORM = _monthBaseMode.normalCount;
		ChartStateConsts.CHART_LOW = _monthBaseMode.lowCount;
		_highCountText.setText(ChartStateConsts.CHART_HEIGHT + "");
		_lowCountText.setText(ChartStateConsts.CHART_LOW + "");
		_normalCountText.setText(ChartStateConsts.CHART_NORM + "");
	}

	// get three month request data
	public void getThreeMonthRequestData(MyHomemChartThreeMonthAllMode allMode) {
		_threeMonthAllMode = allMode;
		_dataModeList.clear();
		_dataModeList.addAll(_threeMonthAllMode.dataModesList);
		_threeMonthBaseMode = _threeMonthAllMode.threeMonthBaseMode;
		_myHomeChartTimeText.setText(_threeMonthBaseMode.beginTime + " " + getResources().getString(R.string.to) + " "
				+ _threeMonthBaseMode.endTime);
		if (_dataModeList == null || _dataModeList.size() == 0) {
			showNotUserViewStub();
		} else {
			if (_chartState == ChartSelectState.CHART_LIST) {
				showUserListViewStub();
			} else if (_chartState == ChartSelectState.CHART_CHART) {
				showUserChartViewStub();
				getChartDate();
				_scalableChartView.setScaleType(ScalebleChartView.ScaleType.MONTH_THREE);
			}
		}
		_myHomeChartBloodPressureAdapter.notifyDataSetChanged();
		ChartStateConsts.CHART_HEIGHT = _threeMonthBaseMode.highCount;
		ChartStateConsts.CHART_NORM = _threeMonthBaseMode.normalCount;
		ChartStateConsts.CHART_LOW = _threeMonthBaseMode.lowCount;
		_highCountText.setText(ChartStateConsts.CHART_HEIGHT + "");
		_lowCountText.setText(ChartStateConsts.CHART_LOW + "");
		_normalCountText.setText(ChartStateConsts.CHART_NORM + "");
	}

	// get year request data
	public void getYearRequestData(MyHomemChartYearAllMode allMode) {
		_yearAllMode = allMode;
		_dataModeList.clear();
		_dataModeList.addAll(_yearAllMode.dataModesList);
		_yearBaseMode = _yearAllMode.yearBaseMode;
		_myHomeChartTimeText.setText(_yearBaseMode.time);

		if (_dataModeList == null || _dataModeList.size() == 0) {
			showNotUserViewStub();
		} else {
			if (_chartState == ChartSelectState.CHART_LIST) {
				showUserListViewStub();
			} else if (_chartState == ChartSelectState.CHART_CHART) {
				showUserChartViewStub();
				getChartDate();
				_scalableChartView.setScaleType(ScalebleChartView.ScaleType.YEAR_ONE);
			}
		}
		_myHomeChartBloodPressureAdapter.notifyDataSetChanged();

		ChartStateConsts.CHART_HEIGHT = _yearBaseMode.highCount;
		ChartStateConsts.CHART_NORM = _yearBaseMode.normalCount;
		ChartStateConsts.CHART_LOW = _yearBaseMode.lowCount;
		_highCountText.setText(ChartStateConsts.CHART_HEIGHT + "");
		_lowCountText.setText(ChartStateConsts.CHART_LOW + "");
		_normalCountText.setText(ChartStateConsts.CHART_NORM + "");

	}

	// get chart date
	private void getChartDate() {
		showUserChartViewStub();
		_scalableChartView.removeAllDate();
		for (int i = 0; i < _dataModeList.size(); i++) {
			MyHomeChartDataMode mode = _dataModeList.get(i);
			String time = TimeHelper.getChartTimeStart(mode.measureTime);
			_scalableChartView.addBPDateRecord(new BPDateRecord(time, mode.highMeasurement, mode.lowMeasurement));
		}
	}

	/**************************************************************/

	// 根据区域判断血压的表图片
	private void judgeLanguageEnvironment() {
		// 判断语言环境
		if (InternationalizationConsts.LANGUAGE.equals("zh-CN")) {
			_includedBloodImg.setImageResource(R.drawable.blood_pressure_standard);
			_includedBloodImgHearImg.setImageResource(R.drawable.blood_heart_rate);
		} else if (InternationalizationConsts.LANGUAGE.equals("en-US")) {
			_includedBloodImg.setImageResource(R.drawable.blood_pressure_standard_en);
			_includedBloodImgHearImg.setImageResource(R.drawable.blood_heart_rate_en);
		}
	}

	@Override
	public void onMyHomeChartThreeMonthRequestPortStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	@Override
	public void onMyHomeChartThreeMonthRequestPortSuccess(MyHomemChartThreeMonthAllMode allMode) {
		LoadingViewHelper.hideLoadingView();
		getThreeMonthRequestData(allMode);
	}

	@Override
	public void onMyHomeChartThreeMonthRequestPortFailure() {
		LoadingViewHelper.hideLoadingView();
		Toast.makeText(this, getResources().getString(R.string.network_errors), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onMyHomeChartYearRequestPortStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	@Override
	public void onMyHomeChartYearRequestPortSuccess(MyHomemChartYearAllMode allMode) {
		LoadingViewHelper.hideLoadingView();
		getYearRequestData(allMode);
	}

	@Override
	public void onMyHomeChartYearRequestPortFailure() {
		LoadingViewHelper.hideLoadingView();
		Toast.makeText(this, getResources().getString(R.string.network_errors), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs on every start, so it puts back the image drawables that releaseImageViews cleared in
	 * onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// 国际化
		judgeLanguageEnvironment();
		_switchImageImage.setImageResource(R.drawable.icon_switch_list);
		_rightImage.setImageResource(R.drawable.right_icon);
		_leftImage.setImageResource(R.drawable.left_icon);
		_chartReturnImage.setImageResource(R.drawable.icon_back);
		_belowImage.setImageResource(R.drawable.my_home_chart_button_next);
	}

	/**
	 * Clears the image drawables and then finishes the activity, so leaving this screen always
	 * ends it; System.gc only requests a collection.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		releaseImageViews();
		// This checks the bp field. The bitmap decoded in onCreate is held in a local variable,
		// so this check does not reach that bitmap.
		if (bp != null && !bp.isRecycled()) {
			bp.recycle();
			bp = null;
		}
		System.gc();
		finish();
	}

	private void releaseImageViews() {
		releaseImageView(_switchImageImage);
		releaseImageView(_rightImage);
		releaseImageView(_leftImage);
		releaseImageView(_includedBloodImg);
		releaseImageView(_includedBloodImgHearImg);
		releaseImageView(_chartReturnImage);
		releaseImageView(_belowImage);
	}

	/**
	 * Clearing the drawable's callback stops it from holding a reference back to the view; both
	 * the image and the background are then removed.
	 */
	private void releaseImageView(ImageView imageView) {
		Drawable d = imageView.getDrawable();
		if (d != null) {
			d.setCallback(null);
		}
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
	}

	/**
	 * Hides _frameLayout when a touch starts; on move and release it hides the layout when scrollY
	 * plus the view height exceeds 2000 pixels and shows it otherwise. For example, scrollY 1300
	 * with height 800 gives 2100, so the layout is hidden, while scrollY 0 with height 800 gives
	 * 800, so it is shown.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int scrollY = v.getScrollY();
			int height = v.getHeight();
			MyHomeChartActivity.this._scrScrollView.getChildAt(0).getMeasuredHeight();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				MyHomeChartActivity.this._frameLayout.setVisibility(View.GONE);
				break;
			case MotionEvent.ACTION_MOVE:

				if (scrollY == 0) {
					MyHomeChartActivity.this._frameLayout.setVisibility(View.VISIBLE);
				}
				if ((scrollY + height) > 2000) {
					MyHomeChartActivity.this._frameLayout.setVisibility(View.GONE);
				} else {
					MyHomeChartActivity.this._frameLayout.setVisibility(View.VISIBLE);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (scrollY == 0) {
					MyHomeChartActivity.this._frameLayout.setVisibility(View.VISIBLE);
				}
				if ((scrollY + height) > 2000) {
					MyHomeChartActivity.this._frameLayout.setVisibility(View.GONE);
				} else {
					MyHomeChartActivity.this._frameLayout.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the ScrollView still scrolls
			// normally.
			return false;

		}
	}

	private void onFontChange() {
	}

	// DELETE DATA
	private void initMenu() {
		mMenuList = new ArrayList<Menu>(1);
		// Menu item 0
		Menu menu0 = new Menu(false, false);
		menu0.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.slv_item_bg_btn2_width))
				.setBackground(new ColorDrawable(Color.RED)).setText(getResources().getString(R.string.delete))
				.setDirection(MenuItem.DIRECTION_RIGHT).setTextColor(Color.WHITE)
				.setTextSize((int) getResources().getDimension(R.dimen.txt_qq)).build());
		mMenuList.add(menu0);

	}

	/**
	 * Attaches the menu and registers this activity for every list callback; the drag listener is
	 * also handed _dataModeList.
	 */
	public void initUiAndListener() {
		_list.setMenu(mMenuList);
		_list.setOnDragListener(this, _dataModeList);
		_list.setOnSlideListener(this);
		_list.setOnMenuItemClickListener(this);
		_list.setOnItemDeleteListener(this);

		_list.setDividerHeight(1);

	}

	@Override
	public void onDragViewStart(int position) {
	}

	@Override
	public void onDragViewMoving(int position) {
	}

	@Override
	public void onDragViewDown(int position) {
	}

	@Override
	public void onItemDelete(View view, int position) {
		// Emptied first so the request carries only this row's id.
		_dataId.clear();
		// 获得删除时ＩＤ的值
		deleteMode = _dataModeList.get(position);
		_dataId.add(deleteMode.dataId);
		JSONArray jsonArray = JSONDataGenerate.getStart(_dataId);
		getDeleteChartDataRequest(jsonArray);
		// The delete request is sent before the row is removed locally, so the list shrinks at
		// once and does not wait for the server's answer; a failed delete puts the row back. The
		// index given to remove() is the adapter position less the header count, because the list
		// may carry header rows that are not part of _dataModeList.
		deletePosition = position - _list.getHeaderViewsCount();
		_dataModeList.remove(deletePosition);
		_myHomeChartBloodPressureAdapter.notifyDataSetChanged();
	}

	/**
	 * Dispatches on the adapter's view type for the row; any type other than 0 or 1 returns 0. The
	 * returned value is given back to the list, which acts on the Menu constant it names.
	 */
	@Override
	public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
		int viewType = _myHomeChartBloodPressureAdapter.getItemViewType(itemPosition);
		switch (viewType) {
		case 0:
			return clickMenuBtn0(buttonPosition, direction);
		case 1:
			return clickMenuBtn1(buttonPosition, direction);
		}
		return 0;
	}

	@Override
	public void onSlideOpen(View view, View parentView, int position, int direction) {
	}

	@Override
	public void onSlideClose(View view, View parentView, int position, int direction) {
	}

	/**
	 * For the right side, button 0 returns the delete constant and button 2 returns scroll back;
	 * for the left side, button 0 returns scroll back; every other case returns 0.
	 */
	private int clickMenuBtn0(int buttonPosition, int direction) {
		switch (direction) {
		case MenuItem.DIRECTION_RIGHT:
			switch (buttonPosition) {
			case 0:
				return Menu.ITEM_DELETE_FROM_BOTTOM_TO_TOP;
			case 1:
				return 0;
			case 2:
				return Menu.ITEM_SCROLL_BACK;
			default:
				return 0;
			}
		case MenuItem.DIRECTION_LEFT:
			switch (buttonPosition) {
			case 0:
				return Menu.ITEM_SCROLL_BACK;
			default:
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Same as clickMenuBtn0 except that right-side button 1 returns scroll back.
	 */
	private int clickMenuBtn1(int buttonPosition, int direction) {
		switch (direction) {
		case MenuItem.DIRECTION_RIGHT:
			switch (buttonPosition) {
			case 0:
				return Menu.ITEM_DELETE_FROM_BOTTOM_TO_TOP;
			case 1:
				return Menu.ITEM_SCROLL_BACK;
			default:
				return 0;
			}
		case MenuItem.DIRECTION_LEFT:
			switch (buttonPosition) {
			case 0:
				return Menu.ITEM_SCROLL_BACK;
			default:
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Sends the delete for the given id array, with this activity as the port that receives the
	 * reply.
	 */
	private void getDeleteChartDataRequest(JSONArray jsonArray) {
		DeleteChartDataRequest request = new DeleteChartDataRequest();
		request.setPort(this);
		request.start(jsonArray);
	}

	@Override
	public void onDeleteChartDataRequestPortStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	/**
	 * A null reply restores nothing and changes no counts, so the row stays removed. A true status
	 * lowers the matching count; a false status reinserts the row at its old index and shows the
	 * server's errorInfo.
	 */
	@Override
	public void onDeleteChartDataRequestPortSucceed(DeviceBloodPressureDeleteMode mode) {
		LoadingViewHelper.hideLoadingView();
		_dataId.clear();
		if (mode != null) {
			if (mode.status) {
				// 计算数量
				quantitySelect();
				Toast.makeText(this, getResources().getString(R.string.delete_succeed), Toast.LENGTH_SHORT).show();
			} else {
				_dataModeList.add(deletePosition, deleteMode);
				_myHomeChartBloodPressureAdapter.notifyDataSetChanged();
				Toast.makeText(this, mode.errorInfo, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * A failed request reinserts the removed row at deletePosition so the list matches the server
	 * again.
	 */
	@Override
	public void onDeleteChartDataRequestPortFailure() {
		LoadingViewHelper.hideLoadingView();
		_dataModeList.add(deletePosition, deleteMode);
		_myHomeChartBloodPressureAdapter.notifyDataSetChanged();
		Toast.makeText(this, getResources().getString(R.string.network_errors), Toast.LENGTH_SHORT).show();
		_dataId.clear();
	}

	/**
	 * Reloads the last selected period; the day view keeps its current _dayString, while the other
	 * periods jump back to today because their select*Alter methods reset the anchor.
	 */
	private void judgeShowTime() {
		if (_charTime == ChartSelectState.CHART_DAY) {
			selectDayAlter();
		} else if (_charTime == ChartSelectState.CHART_WEEK) {
			selectWeekAlter();
		} else if (_charTime == ChartSelectState.CHART_MONTH) {
			selectMonthAlter();
		} else if (_charTime == ChartSelectState.CHART_THREE_MONTH) {
			selectThreeMonthAlter();
		} else if (_charTime == ChartSelectState.CHART_YEAR) {
			selectYearAlter();
		}
	}

	/**
	 * Lowers one count locally instead of reloading: status 1 or 2 lowers the normal count, 3 to 6
	 * lowers the high count, and any other status lowers the low count. For example, deleting a
	 * row with status 4 while the high count is 5 shows 4.
	 */
	private void quantitySelect() {
		if (deleteMode.measureStatus == 1 || deleteMode.measureStatus == 2) {
			ChartStateConsts.CHART_NORM--;
		} else if (deleteMode.measureStatus == 3 || deleteMode.measureStatus == 4 || deleteMode.measureStatus == 5
				|| deleteMode.measureStatus == 6) {
			ChartStateConsts.CHART_HEIGHT--;
		} else {
			ChartStateConsts.CHART_LOW--;
		}
		_highCountText.setText(ChartStateConsts.CHART_HEIGHT + "");
		_lowCountText.setText(ChartStateConsts.CHART_LOW + "");
		_normalCountText.setText(ChartStateConsts.CHART_NORM + "");
	}

	// 标签名
	private String _tagName;
}
