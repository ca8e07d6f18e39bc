/*
 * Shows a learning record screen with four counters and a grouped bar chart. initView binds views,
 * resolves two colors and sends the request at once, so loadDatas stays empty. On success the
 * counters are filled, initBarChart configures the chart and assigns xAxis, and the per-date list
 * is split into two integer lists plus labels. showBarChart then turns those lists into two
 * colored data sets grouped side by side per date.
 */
package example.com.wordmemory.ui.meFragment;

import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StudyRecordActivity extends BaseActivity {
	@BindView(R.id.ll_title)
	LinearLayout llTitle;
	@BindView(R.id.tv_left)
	TextView tvLeft;
	@BindView(R.id.iv_left)
	ImageView ivLeft;
	@BindView(R.id.tv_right)
	TextView tvRight;
	@BindView(R.id.iv_right)
	ImageView ivRight;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.textView13)
	TextView textView13;
	@BindView(R.id.textView13a)
	TextView textView13a;
	@BindView(R.id.textView14)
	TextView textView14;
	@BindView(R.id.textView14a)
	TextView textView14a;
	@BindView(R.id.view2)
	View view2;
	@BindView(R.id.textView15)
	TextView textView15;
	@BindView(R.id.textView15a)
	TextView textView15a;
	@BindView(R.id.textView16)
	TextView textView16;
	@BindView(R.id.textView16a)
	TextView textView16a;
	@BindView(R.id.chart1)
	BarChart barChart;
	/**
	 * Assigned in initBarChart and read in showBarChart, so initBarChart must run first or the
	 * formatter call hits a null field.
	 */
	private XAxis xAxis;
	private YAxis leftAxis;
	private YAxis rightAxis;
	private int number;
	private List<Integer> numbers = new ArrayList<>();
	/**
	 * Index 0 colors the totals and index 1 the learned counts. It is filled in initView before
	 * the request is sent, so it is ready when the callback runs.
	 */
	private List<Integer> colors;

	@Override
	public int getContentResid() {
		return R.layout.study_record_activity;
	}

	@Override
	protected void initView() {
		ButterKnife.bind(this);
		tvTitle.setText("学习记录");
		// getColor returns resolved color ints, not resource IDs, and initBarDataSet passes them
		// straight to setColor.
		colors = Arrays.asList(getResources().getColor(R.color.color_red), getResources().getColor(R.color.color_main));
		getNetData();
	}

	private void getNetData() {
		HttpParams httpParams = new HttpParams();
		httpParams.put("token", PreferenceUtils.getString("token"));
		OkGo.<LazyResponse<StudyBBBean>>post("http://203.0.113.10/index.php/Api/UserCenterApi/getUserTestResult").tag(this).params(httpParams)
				.execute(new JsonCallback<LazyResponse<StudyBBBean>>(StudyRecordActivity.this, true) {
					@Override
					public void onSuccess(Response<LazyResponse<StudyBBBean>> response) {
						super.onSuccess(response);
						StudyBBBean bbBean = response.body().getData();
						textView13a.setText(bbBean.getWord_num());
						textView14a.setText(bbBean.getLearn_word() + "");
						textView15a.setText(bbBean.getError_word() + "");
						textView16a.setText(bbBean.getNew_word() + "");
						// Runs before showBarChart because it assigns xAxis, which showBarChart
						// uses for the label formatter and range.
						initBarChart(bbBean.getWord_num());
						List<StudyBBBean.ListBean> beans = bbBean.getList();
						List<Integer> list1 = new ArrayList<>();
						List<Integer> list2 = new ArrayList<>();
						List<String> strings = new ArrayList<>();
						// Splits the entries into parallel lists, so index j in each list refers
						// to the same date; for example, entries (40, 25) and (60, 10) give list1
						// [40, 60] and list2 [25, 10].
						int size = beans.size();
						for (int i = 0; i < size; i++) {
							StudyBBBean.ListBean bean = beans.get(i);
							list1.add(bean.getTotal());
							list2.add(bean.getLearn());
							strings.add(bean.getDate_time());
						}
						showBarChart(colors, list1, list2, strings);
					}

					@Override
					public void onError(Response<LazyResponse<StudyBBBean>> response) {
						super.onError(response);
					}
				});
	}

	@Override
	protected void loadDatas() {
	}

	private void initBarChart(String word_num) {
		/*图表相关设置*/
		Integer.parseInt(word_num);
		barChart.setBackgroundColor(Color.WHITE);
		barChart.setDrawGridBackground(false);
		barChart.setDrawBarShadow(false);
		barChart.setHighlightFullBarEnabled(false);
		barChart.setDoubleTapToZoomEnabled(false);//双击缩放
		barChart.setDragEnabled(false);//左右滑动
		barChart.setScaleXEnabled(false);//缩放X
		barChart.setScaleYEnabled(false);//缩放Y
		barChart.setScaleEnabled(false);//缩放
		barChart.setDrawBorders(false);//绘制边框
		/* 将轴显示的description以及legend对象设置成不显示*/
		Description description = new Description();
		description.setEnabled(false);
		barChart.setDescription(description);
		/*设置XY轴*/
		xAxis = barChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴位置(默认在上部)

		xAxis.setGranularity(1f);
		xAxis.setTextSize(12);
		leftAxis = barChart.getAxisLeft();
		// With the forced count and the fixed range 0 to 500, labels fall every 500 / 6 ≈ 83.3
		// units.
		leftAxis.setLabelCount(7, true);//设置Y轴数据的个数
		leftAxis.setDrawGridLines(true);//绘制网格线
		leftAxis.setGridColor(Color.parseColor("#dfdfdf"));
		leftAxis.setSpaceTop(20f);//最大值距离上端的百分比
		leftAxis.setTextSize(12);
		leftAxis.setAxisMinimum(0);
		leftAxis.setAxisMaximum(500f);
		leftAxis.setTextColor(Color.parseColor("#858585"));
		leftAxis.setDrawAxisLine(false);
		// Only the left axis shows labels, so the right one is turned off.
		barChart.getAxisRight().setEnabled(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setDrawGridLines(false);
		Legend legend = barChart.getLegend();
		legend.setEnabled(false);
	}


	@OnClick(R.id.iv_left)
	public void onViewClicked() {
		finish();
	}

	private void setChart() {


		barChart.setDescription(null);

		barChart.setBackgroundColor(Color.parseColor("#ffffff"));

		barChart.setDrawBarShadow(false);

		barChart.setPinchZoom(false);

		barChart.setMaxVisibleValueCount(10);

		barChart.setFitBars(true);
		barChart.setDrawBorders(true);

		xAxis = barChart.getXAxis();

		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		xAxis.setDrawGridLines(false);

		xAxis.setTextColor(Color.parseColor("#858585"));
		xAxis.setTextSize(11f);

		xAxis.setDrawLabels(true);

		xAxis.setLabelCount(7, false);
		YAxis leftAxis = barChart.getAxisLeft();
		leftAxis.setLabelCount(6, true);
		leftAxis.setDrawGridLines(false);
		leftAxis.setGridColor(Color.parseColor("#dfdfdf"));
		leftAxis.setSpaceTop(20f);
		leftAxis.setAxisMinimum(0);
		leftAxis.setTextColor(Color.parseColor("#858585"));
		leftAxis.setDrawAxisLine(false);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		barChart.getAxisRight().setEnabled(false);
		Legend legend = barChart.getLegend();
		legend.setEnabled(false);


		Collections.sort(numbers);
		leftAxis.setAxisMaximum(500f);
		barChart.setTouchEnabled(false);

	}

	/**
	 * 设置条形图样式
	 *
	 * @param barDataSet
	 */
	private void initBarDataSet(BarDataSet barDataSet, int color) {
		// Value labels use the same color as their bars, so each number matches its series.
		barDataSet.setColor(color);
		barDataSet.setFormLineWidth(1f);
		barDataSet.setFormSize(15.f);
		barDataSet.setDrawValues(true);
		barDataSet.setValueTextColor(color);
	}


	/**
	 * The color list must hold at least two values, because the loop reads indexes 0 and 1.
	 */
	public void showBarChart(@ColorRes List<Integer> color, List<Integer> data, List<Integer> data2, List<String> xValues) {
		int colorPosition = 0;
		List<IBarDataSet> dataSets = new ArrayList<>();

		// Pass 0 builds the totals set and pass 1 the learned set, each placing value j at x = j
		// before grouping shifts it.
		for (int i = 0; i < 2; i++) {//循环对象
			List<BarEntry> entries = new ArrayList<>();
			if (i == 0) {//如果是第一个对象
				for (int j = 0; j < data.size(); j++) {
					//y的数据
					entries.add(new BarEntry(j, data.get(j)));
				}
			} else {
				for (int j = 0; j < data2.size(); j++) {
					entries.add(new BarEntry(j, data2.get(j)));
				}
			}
			BarDataSet barDataSet = new BarDataSet(entries, "");
			initBarDataSet(barDataSet, color.get(colorPosition));
			dataSets.add(barDataSet);
			colorPosition++;
		}
		xAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// The x value is truncated, made positive and wrapped modulo the label count, so
				// any x maps to a label; with three dates, 4.5 maps to index 1. An empty list
				// gives blank labels.
				return xValues.isEmpty() ? "" : xValues.get((int) Math.abs(value) % xValues.size());
			}
		});

		BarData data3 = new BarData(dataSets);
		// groupBars needs (barWidth + barSpace) * 2 + groupSpace to equal 1 so each group spans
		// one x unit: (0.3 + 0.05) * 2 + 0.3 = 1.0.
		int intX = 2;
		float groupSpace = 0.3f;
		float groupBarWidth = (1 - groupSpace) / intX;
		float barSpace = 0.05f;
		float barWidth = 0.3f;
		data3.setBarWidth(barWidth);
		data3.setDrawValues(true);
		// Must follow setBarWidth, since grouping uses the bar width. Starting at 0, group i then
		// spans [i, i + 1].
		data3.groupBars(0, groupSpace, barSpace);
		barChart.setData(data3);
		xAxis.setAxisMinimum(0);
		// The fixed range gives seven group slots; groups at index 7 and above lie past the axis
		// maximum.
		xAxis.setAxisMaximum(7);
		// Centered labels sit at i + 0.5 within each group, and the formatter truncates that back
		// to date index i.
		xAxis.setCenterAxisLabels(true);//设置label居中
	}
}
