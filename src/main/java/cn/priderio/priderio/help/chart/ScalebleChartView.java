/*
 * Stacks a DataInfoPopView over a ChartView in a FrameLayout and turns touches into chart calls;
 * the public setters forward styles, records and settings to the ChartView, many followed by
 * invalidate. onTouchEvent feeds each event to a GestureDetector, whose tap and long-press
 * callbacks set flags, and then runs its own state machine. One finger drags the x axis, two
 * fingers more than 10px apart zoom it, and after a long press the finger moves the selected node
 * instead. mode, firstDragMove, isMoveAxis and isLongPress carry that state from one event to the
 * next.
 */
package cn.priderio.priderio.help.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 可缩放的图表
 * Description:使用自定义的手势来改变轴的位置
 *
 */
public class ScalebleChartView extends FrameLayout implements GestureDetector.OnGestureListener{

    private ChartView mChartView;
    private Context mContext;
    private GestureDetector mGestureDetector;

    DataInfoPopView dataInfoPopView;
    private static boolean isDrawTriangle;
    private static float lineX;
    /**
     * 触摸模式
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Set to DRAG on every down and after a finger lifts; set to ZOOM only when the two pointers
     * are more than 10px apart.
     */
    private int mode = NONE;

    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    private float mPrevFinger0Y;
    /**
     * Finger spacing at the previous and at the current move; their ratio is the step scale, so
     * zoom is applied a step at a time.
     */
    private float oriDis = 1f;
    private float newDist = 1f;
    private float mPrevFinger0X;
    /**
     * Set once a drag step exceeds 3px and cleared on up; while it is true, a long press does not
     * start node selection.
     */
    private boolean isMoveAxis=false;
    private boolean isLongPress=false;
    /**
     * Makes the first move after a down or a lifted finger only record the position, so a change
     * of pointer does not jump the axis.
     */
    private boolean firstDragMove=false;
    public ScalebleChartView(Context context) {
        super(context);
        init(context);
    }

    public ScalebleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScalebleChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * setScaleType maps each value to a span in seconds, the unit of BPDateRecord's packed time;
     * months count as 30 days.
     */
    public enum ScaleType
    {
        DAY_ONE, YEAR_ONE, MONTH_ONE, MONTH_THREE, WEEK_ONE
    }
    public void removeAllDate()
    {
        mChartView.removeAllDate();
        mChartView.invalidate();
    }
    /**
     * The record's packed seconds become the first x-axis value; getDateInt parses the string
     * first if the count is still zero.
     */
    public void moveTo(BPDateRecord firstDay)
    {
        mChartView.setFirstXAxis(firstDay.getDateInt());
        mChartView.invalidate();
    }
    public void setYAxisTextPaint( Paint YAxisTextPaint){
        mChartView.setyAxisTextPaint(YAxisTextPaint);
        mChartView.invalidate();
    }
    public void setXAxisTextPaint(Paint XAxisTextPaint){
        mChartView.setxAxisTextPaint(XAxisTextPaint);
        mChartView.invalidate();
    }
    public void setGridLinePaint(Paint gridLinePaint){
        mChartView.setxAxisLinesPaint(gridLinePaint);
        mChartView.setyAxisLinesPaint(gridLinePaint);
        mChartView.invalidate();
    }
    public void setSelectedDataLinePaint(Paint linePaint)
    {
    	mChartView.setNodeLinePaint(linePaint);
    	mChartView.invalidate();
    }
    public void setHighLinePaint(Paint linePaint){
        mChartView.setHighLinePaint(linePaint);
        mChartView.invalidate();
    }
    public void setLowLinePaint(Paint linePaint){
        mChartView.setLowLinePaint(linePaint);
        mChartView.invalidate();
    }
    public void setRecordsColor(int highColor,int lowColor)
    {
    	mChartView.setRecordsHighColor(highColor);
    	mChartView.setRecordsLowColor(lowColor);
    	mChartView.invalidate();
    }
    public void addXTextHeight(int textHeight){
        // Adds 60 to the requested height and, unlike the paint setters, calls no invalidate.
        mChartView.setxTextHeight(textHeight+60);
    }
    public void setCustomText(String text,ScaleType scaletype){
         mChartView.setCustomText(text, scaletype);
    }
    public void setScaleType(ScaleType scaleType){
        switch(scaleType){
            case DAY_ONE:
                // A day is 86,400 seconds, 30 days 2,592,000, 90 days 7,776,000, 365 days
                // 31,536,000 and a week 604,800; this method itself calls no invalidate.
                mChartView.setxRate(60*60*24);
                break;
            case MONTH_ONE:
                mChartView.setxRate(60*60*24*30);
                break;
            case MONTH_THREE:
                mChartView.setxRate(60*60*24*30*3);
                break;
            case YEAR_ONE:
                mChartView.setxRate(60*60*24*365);
                break;
            case WEEK_ONE:
                mChartView.setxRate(60*60*24*7);
                break;
        }
    }
    private void init(Context context)
    {
        mContext = context;
        mGestureDetector=new GestureDetector(mContext, this);

        dataInfoPopView=new DataInfoPopView(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The chart receives the pop view at construction, and the pop view is added after the
        // chart so it draws above it.
        mChartView = new ChartView(context,dataInfoPopView);
        dataInfoPopView.setLayoutParams(lp);
        this.addView(mChartView);
        this.addView(dataInfoPopView, lp);

        dataInfoPopView.setLayoutParams(lp);
     
        
    }

    /**
     * Swaps the pop view both in this layout and in the chart, so both refer to the same instance;
     * it is added last and so sits on top.
     */
    public void setDataInfoPopView(DataInfoPopView dataInfoPopView)
    {
    	removeView(this.dataInfoPopView);
    	this.dataInfoPopView=dataInfoPopView;
    	addView(dataInfoPopView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    	mChartView.setDataInfoPopView(dataInfoPopView);
    }
    
    public void setTriangleBitmap(Bitmap bitmap)
    {
        mChartView.setTriangleBitmap(bitmap);
    }
    public void setCustomTextListener(CustomDateTextListener customTextListener){
        mChartView.setCustomTextListener(customTextListener);
    }


    /**
     * 设置图表单元格点击监听
     */
    public void setOnChartCellClick(OnChartCellClickListener onChartCellClick){
        mChartView.setOnChartCellClick(onChartCellClick);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

    }

    public void addBPDateRecord(BPDateRecord bpDateRecord) {
        mChartView.addDataRecord(bpDateRecord);
    }
    public void setHighCircleBitmap(Bitmap bitmap){
           mChartView.setHighCircleBitmap(bitmap);
    }
    public void setLowCircleBitmap(Bitmap bitmap){
        mChartView.setLowCircleBitmap(bitmap);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asks the parents not to intercept, so a surrounding scroll container does not take over
        // the drags.
        requestDisallowInterceptTouchEvent(true);
        // The detector runs first, so a tap ending on this ACTION_UP is handled before the state
        // below changes; a long press arrives later from its timer and sets isLongPress for the
        // events after it.
        mGestureDetector.onTouchEvent(event);

        // After a long press the finger moves the selection instead of the axis until it lifts.
        if(isLongPress)
        {
            // Masking drops the pointer index bits, so second-finger events match POINTER_DOWN and
            // POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    isLongPress=false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mChartView.setSelectedNode(event.getX());
                    break;
            }
        }
        else
        {
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                    startPoint.set(event.getX(), event.getY());
                    mode = DRAG;
                    firstDragMove=true;

                    break;
                case MotionEvent.ACTION_UP:
                    isMoveAxis=false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oriDis = distance(event);
                    newDist = distance(event);
                    // Fingers closer than 10px leave the mode at DRAG.
                    if (oriDis > 10f) {
                        midPoint = middle(event);
                        mode = ZOOM;
                        mChartView.startZoom();
                    }

                    break;
                // A lifted second finger ends any zoom and re-arms firstDragMove, since index 0
                // may now be a different finger.
                case MotionEvent.ACTION_POINTER_UP:
                    firstDragMove=true;
                    if(mode==ZOOM)
                        mChartView.endZoom();

                    mode=DRAG;

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        if(firstDragMove)
                        {
                            mPrevFinger0X=event.getX();
                            mPrevFinger0Y=event.getY();
                            firstDragMove=false;
                            break;
                        }
                        // 移动超过3像素视为拖动坐标轴
                        if(Math.abs(mPrevFinger0X-event.getX())>3)
                            isMoveAxis=true;
                        // The delta is the previous x minus the current one, so a finger moving
                        // left from 300 to 280 passes 20.
                        mChartView.moveXAxis(mPrevFinger0X-event.getX());
                        mPrevFinger0X=event.getX();
                        mPrevFinger0Y=event.getY();
                    } else if (mode == ZOOM) {
                        // Each move is compared with the previous one rather than with the start:
                        // a spacing of 200 then 220 gives scale 1.1.
                        oriDis = newDist;
                        newDist = distance(event);
                        if (newDist > 10f) {
                            float scale = newDist / oriDis;
                            mChartView.scaleXAxis(scale);
                        }
                    }
                    break;
            }

        }

        return true;
    }
    /**
     * Reads pointers 0 and 1, so the event must carry at least two pointers.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private PointF middle(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if(mChartView.isNodeShow())
            mChartView.setShowSelectedNode(false);
        else
        {
            mChartView.setShowSelectedNode(true);
            mChartView.setSelectedNode(e.getX());
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if(!isMoveAxis)
        {
            isLongPress=true;
            mChartView.setShowSelectedNode(true);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
