/*
 * Draws a pannable, zoomable time chart of records that each carry a time in seconds plus a high
 * and a low value. The high values form an upper line and the low values a lower line, and the
 * area between them is filled with a vertical gradient. addDataRecord keeps the records sorted by
 * date and sets the visible time span. moveXAxis, scaleXAxis and setxRate pan and zoom by changing
 * firstXAxis, axisXSum and xRate, and each of these methods ends by calling invalidate. Each
 * onDraw turns the spans into pixel rates, then draws the Y grid, the records, a time grid chosen
 * by the current span, and the Y labels; drawRecords also works out rounded Y targets that
 * moveXAxis and endZoom animate toward. setSelectedNode picks the record nearest a given x, and
 * setShowSelectedNode shows a marker line for it with the supplied DataInfoPopView beside it.
 */
package cn.priderio.priderio.help.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.InternationalizationConsts;

import java.util.Calendar;
import java.util.Vector;

/**
 * Time runs along X in seconds. firstXAxis is the time at the left edge, axisXSum is the span
 * shown across the width, and xRate is seconds per pixel. Values run along Y from minYAxis at the
 * plot bottom to maxYaxis at the top, with yRate value units per pixel. The plot area is the view
 * height less xTextHeight, and the strip below it holds the X labels.
 */
public class ChartView extends View {

    //数据记录列表
    public Vector<BPDateRecord> dateArrayList;
    /**
     * Closed outline of the filled band: high values left to right, then low values right to left.
     * It is reset and rebuilt in every drawRecords call.
     */
    private Path dateRecordsPath=new Path();
    /**
     * Fill for the band. init gives it recordsHighColor at alpha 170, and onLayout adds the
     * vertical gradient shader.
     */
    private Paint dateRecordsPaint=new Paint();
    private Paint highLinePaint;
    private Paint lowLinePaint;
    private Path highLinePath;
    private Path lowLinePath;

    /**
     * These animate maxYaxis and minYAxis toward changedMaxYAxis and changedMinYAxis. A new
     * animator is created on each moveXAxis or endZoom call that finds a difference.
     */
    private ValueAnimator maxYValueAnimator;
    private ValueAnimator minYValueAnimator;

    /**
     * True until the first onDraw, which then calls moveXAxis(1) to start the first Y-range
     * animation.
     */
    private boolean firstStarted=true;

    //坐标线类型
    private enum XAxisType{YEAR,MOUNTH,DAY}
    //当X轴的原点为0，则X轴上的值为秒

    //X轴上数字总和
    private long axisXSum=60*60*24*365;
    /**
     * Y span in value units, kept equal to maxYaxis - minYAxis by the animators; 200 matches the
     * default 0 to 200 range.
     */
    private int axisYSum=200;
    private boolean isStartZoom=false;
    /**
     * isFrom1Week and isFrom6Hour record that the last drawn X grid was the week band or the
     * 6-hour band. drawXAxisLines uses them to decide which way to jump out of the 3-day-to-week
     * and 3-to-6-hour spans.
     */
    private boolean isFrom1Week=false;
    private boolean isFrom6Hour=false;

    Path trianglePath=new Path();
    Paint trianglePaint=new Paint();
    RectF triangleRect;
    private Paint xAxisLinesPaint;
    private Paint yAxisLinesPaint;
    private Paint xAxisTextPaint;
    private Paint yAxisTextPaint;
    private float[] xAxisLinesPoints;
    //保存Y轴所有的坐标线点。
    private float[] yAxisLinesPoints;
    private Paint nodeLinePaint;
    private Paint nodePointPaint;

    //X轴当前位于的比率
    private float xRate;
    //Y轴当前位于的比率
    private float yRate;

    //X轴开始位置
    private long firstXAxis=-879469440;
    /**
     * Current Y range; the animators move these toward changedMinYAxis and changedMaxYAxis, and
     * every value-to-pixel mapping subtracts minYAxis.
     */
    private int minYAxis=0;
    private int maxYaxis=200;
    private int zoomMiddleYAxis;

    /**
     * Moves the left edge to the given time in seconds. It does not invalidate, so the change
     * shows on the next redraw.
     */
    public void setFirstXAxis(long firstXAxis)
    {
        this.firstXAxis=firstXAxis;
    }

    /**
     * Sets the pixel height of the label strip below the plot. onDraw reads it every frame, but
     * the gradient built in onLayout only follows it after the next layout.
     */
    public void setxTextHeight(int xTextHeight)
    {
        this.xTextHeight=xTextHeight;
    }

    private int lastXAxis,lastXaxis;
    /**
     * Y grid and label spacing in value units: one major line and one label every 10 units.
     */
    private int deltaY=10;
    /**
     * Marker circle radius in px. Bitmap markers are drawn in a square of side 2*(radius+8), which
     * is 32 px with the default 8.
     */
    private int nodePointRadius;
    private Paint rectBgPaint=new Paint();
    private Paint rectStrokePaint=new Paint();
    private int recordDeltaX=20;
    /**
     * Field initializers run after the View constructor returns and before the constructor body,
     * so getResources() works here and these colors are set before init reads recordsHighColor.
     */
    private int recordsHighColor=getResources().getColor(R.color.chart_hight);
    private int recordsLowColor=getResources().getColor(R.color.chart_low);
    private Paint backgroundPaint=new Paint();
    public int getRecordsHighColor() {
        return recordsHighColor;
    }
    /**
     * A later color change leaves the current gradient in place until the next onLayout rebuilds
     * it. moveXAxis and endZoom also reset the band paint color to recordsHighColor.
     */
    public void setRecordsHighColor(int recordsHighColor) {
        this.recordsHighColor = recordsHighColor;
    }
    public int getRecordsLowColor() {
        return recordsLowColor;
    }
    public void setRecordsLowColor(int recordsLowColor) {
        this.recordsLowColor = recordsLowColor;
    }

    /**
     * Replaces the band paint. The gradient shader from onLayout reaches the new paint only at the
     * next layout, and moveXAxis and endZoom overwrite its color and alpha.
     */
    public void setDataRecordPaint(Paint recordsPaint)
    {
        dateRecordsPaint=recordsPaint;
    }
    /**
     * Takes the caller's paint and forces anti-aliasing. When exactly one record exists,
     * drawRecords switches the paint to FILL and then back to STROKE, so it ends in STROKE style
     * after such a draw.
     */
    public void setHighLinePaint(Paint linePaint)
    {
        highLinePaint=linePaint;
        this.highLinePaint.setAntiAlias(true);
    }
    public void setLowLinePaint(Paint linePaint)
    {
        lowLinePaint=linePaint;
        this.lowLinePaint.setAntiAlias(true);
    }
    public void setyAxisLinesPaint(Paint yAxisLinesPaint) {
        this.yAxisLinesPaint = yAxisLinesPaint;
    }
    public void setxAxisLinesPaint(Paint xAxisLinesPaint) {
        this.xAxisLinesPaint = xAxisLinesPaint;
    }
    public void setxAxisTextPaint(Paint xAxisTextPaint) {
        this.xAxisTextPaint = xAxisTextPaint;
    }
    public void setyAxisTextPaint(Paint yAxisTextPaint) {
        this.yAxisTextPaint = yAxisTextPaint;
    }

    public void setNodeLinePaint(Paint nodeLinePaint) {
        this.nodeLinePaint = nodeLinePaint;
    }

    public void setNodePointPaint(Paint nodePointPaint) {
        this.nodePointPaint = nodePointPaint;
    }

    //定制文本
    private String customWeekText,customDayText,customYearText,customMonthText,customThreeMonthText;
    private CustomDateTextListener customTextListener;
    /**
     * Stores a label override for one scale. Only customWeekText (WEEK_ONE) is read when drawing; it
     * replaces the per-day labels in the week band.
     */
    public void setCustomText(String text, ScalebleChartView.ScaleType scaleType)
    {
        switch (scaleType)
        {
            case WEEK_ONE:
                customWeekText=text;
                break;
            case DAY_ONE:
                customDayText=text;
                break;
            case YEAR_ONE:
                customYearText=text;
                break;
            case MONTH_ONE:
                customMonthText=text;
                break;
            case MONTH_THREE:
                customThreeMonthText=text;
                break;
            default:
                break;
        }
    }

    /**
     * Clears the records and the selection among them, but leaves the axis position and scale
     * unchanged.
     */
    public void removeAllDate()
    {
        dateArrayList.clear();
        nodeSelectedPosition=-1;
        isNodeShow=false;
    }

    /**
     * Band alpha out of 255. It is reapplied whenever a Y animation reaches its target or the
     * range already matches.
     */
    private int recordsAlpha=170;
    private int xTextHeight=80;


    /**
     * Sets up the default paints and the empty record list. Each constructor calls it before
     * dataInfoPopView is assigned, so nothing in here may touch that view.
     */
    private void init(Context context)
    {
        mContext=context;
        dateArrayList=new Vector<>();
        dateRecordsPaint.setColor(recordsHighColor);
        dateRecordsPaint.setAlpha(recordsAlpha);
        dateRecordsPaint.setStyle(Paint.Style.FILL);
        highLinePaint =new Paint();
        lowLinePaint=new Paint();
        highLinePaint.setColor(Color.RED);
        highLinePaint.setStrokeWidth(4);
        highLinePaint.setAntiAlias(true);
        lowLinePaint.setAntiAlias(true);
        lowLinePaint.setColor(Color.YELLOW);

        highLinePaint.setStyle(Paint.Style.STROKE);
        lowLinePaint.setStyle(Paint.Style.STROKE);

        xAxisLinesPaint=new Paint();
        xAxisLinesPaint.setColor(Color.YELLOW);
        yAxisLinesPaint=new Paint();
        // xAxisLinesPoints gets 12 floats. drawYAxisLines replaces yAxisLinesPoints every frame
        // with an array sized from maxYaxis, so the 84 given here sets no limit.
        xAxisLinesPoints=new float[12];
        yAxisLinesPoints=new float[84];
        xAxisTextPaint=new Paint();
        yAxisTextPaint=new Paint();
        xAxisTextPaint.setColor(Color.BLACK);
        xAxisTextPaint.setTextSize(26);
        yAxisLinesPaint.setColor(Color.DKGRAY);
        nodeLinePaint=new Paint();
        nodeLinePaint.setColor(Color.RED);
        nodeLinePaint.setStrokeWidth(10);
        nodePointPaint=new Paint();
        nodePointPaint.setColor(Color.BLACK);

        nodePointRadius=8;

        // Renders this view through a software layer.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        highLinePath=new Path();
        lowLinePath=new Path();

        rectBgPaint.setColor(Color.rgb(220,220,220));
        rectStrokePaint.setColor(Color.BLACK);
        rectStrokePaint.setStyle(Paint.Style.STROKE);

        backgroundPaint.setColor(getResources().getColor(R.color.normalColorWhite));
    }
    /**
     * Each constructor needs a non-null DataInfoPopView. The view is hidden right away, and in
     * this class only drawRecords shows it again, while a node is selected.
     */
    public ChartView(Context context, AttributeSet attrs, int defStyleAttr, DataInfoPopView dataInfoPopView) {
        super(context, attrs, defStyleAttr);
        init(context);
        this.dataInfoPopView=dataInfoPopView;
        dataInfoPopView.setVisibility(INVISIBLE);
    }
    public ChartView(Context context, AttributeSet attrs,DataInfoPopView dataInfoPopView) {
        super(context, attrs);
        init(context);
        this.dataInfoPopView=dataInfoPopView;
        dataInfoPopView.setVisibility(INVISIBLE);
    }
    public ChartView(Context context, DataInfoPopView dataInfoPopView) {
        super(context);
        init(context);
        this.dataInfoPopView=dataInfoPopView;
        dataInfoPopView.setVisibility(INVISIBLE);
    }

    //添加一个数据记录
    public void addDataRecord(BPDateRecord bpDateRecord)
    {
        // Insertion keeps dateArrayList in the order bigThanDate defines: the new record goes
        // before the first element it is not bigger than. A single pass is enough because the list
        // is already sorted.
        if(dateArrayList.size()!=0)
        {
            int dateSize=dateArrayList.size();
            for(int i=0;i<dateSize;i++)
            {
                if(!bpDateRecord.bigThanDate(dateArrayList.get(i)))
                {
                    dateArrayList.add(i,bpDateRecord);
                    break;
                }
            }
            // If the size did not change, no earlier insert happened, so the record belongs at the
            // end.
            if(dateArrayList.size()==dateSize)
            {
                dateArrayList.add(bpDateRecord);
            }
            // With several records the left edge snaps to the earliest one, and the span set below
            // then stretches from it to the latest.
            firstXAxis=dateArrayList.get(0).getDateInt();
        }
        else
        {

            // The first record is centered. With the default one-year span, firstXAxis sits half a
            // year before it.
            dateArrayList.add(bpDateRecord);
            firstXAxis=dateArrayList.get(0).getDateInt()-axisXSum/2;
        }

        // The span is clamped to between 15 minutes and 2 years (900 to 63072000 seconds).
        // Example: records one hour apart give 3600, and records 10 minutes apart are widened to
        // 900.
        if(dateArrayList.size()>1)
        {

            //重新计算X轴区间

            axisXSum=dateArrayList.get(dateArrayList.size()-1).getDateInt()-dateArrayList.get(0).getDateInt();
            if(axisXSum>XRate_Type_2Year)
            {
                axisXSum=XRate_Type_2Year;
            }
            else if (axisXSum<XRate_Type_15Minute)
            {
                axisXSum=XRate_Type_15Minute;
            }
        }
        invalidate();
    }

    /**
     * Draws the band and both lines for the records inside the current window. As a side effect it
     * sets changedMaxYAxis, changedMinYAxis and oneDayCenterX, which moveXAxis, endZoom and
     * setxRate read later.
     */
    private void drawRecords(Canvas canvas)
    {
        dateRecordsPath.reset();
        highLinePath.reset();
        lowLinePath.reset();
        // The Y pixel of a value v is height - (v - minYAxis) / yRate, counted from the top of the
        // plot. Example: minYAxis 60, yRate 0.2, height 500 and v 120 give 500 - 300 = 200.
        int height=getHeight()-xTextHeight;
        boolean getLeftX=false;
        boolean getRightX=false;
        int width=getWidth();
        int leftXPosition=0;
        int rightXPosition=0;
        oneDayCenterX=0;

        // One record cannot form a band, so it is shown as two radius-10 dots. The line paints are
        // switched to FILL for the dots and back to STROKE afterward.
        if(dateArrayList.size()==1)
        {
            highLinePaint.setStyle(Paint.Style.FILL);
            lowLinePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(getBPRecordX(dateArrayList.get(0)),height-(dateArrayList.get(0).getHighValue()-minYAxis)/yRate, 10, highLinePaint);
            canvas.drawCircle(getBPRecordX(dateArrayList.get(0)),height-(dateArrayList.get(0).getLowValue()-minYAxis)/yRate, 10, lowLinePaint);

            //将changedMaxYAxis和changedMinYAxis转成10的倍数
            changedMaxYAxis = dateArrayList.get(0).getHighValue();
            changedMinYAxis = dateArrayList.get(0).getLowValue();
            // Rounds the targets outward to multiples of 10: a high of 135 becomes 140 and a low
            // of 87 becomes 80, while exact multiples stay as they are.
            if(changedMaxYAxis%10!=0)
            {
                changedMaxYAxis=changedMaxYAxis+10-changedMaxYAxis%10;
            }
            if(changedMinYAxis%10!=0)
            {
                changedMinYAxis=changedMinYAxis-changedMinYAxis%10;
            }
            highLinePaint.setStyle(Paint.Style.STROKE);
            lowLinePaint.setStyle(Paint.Style.STROKE);
        }
        // Walks the sorted records once. The first record with x > 0 starts both paths from the
        // record before it, so the line enters from the left edge. Later records are appended up
        // to and including the first with x > width, so the line leaves through the right edge.
        // The tests run in this order so that the record which starts the paths is not appended
        // again in the same pass.
        for(int i=0;i<dateArrayList.size();i++)
        {
            if(getBPRecordX(dateArrayList.get(i))>width&&!getRightX&&getLeftX)
            {
                getRightX=true;
                rightXPosition=i;
                highLinePath.lineTo(getBPRecordX(dateArrayList.get(i)), height - (dateArrayList.get(i).getHighValue() - minYAxis) / yRate);
                dateRecordsPath.lineTo(getBPRecordX(dateArrayList.get(i)), height - (dateArrayList.get(i).getHighValue() - minYAxis) / yRate);
            }
            if(getLeftX&&!getRightX)
            {
                highLinePath.lineTo(getBPRecordX(dateArrayList.get(i)), height - (dateArrayList.get(i).getHighValue() - minYAxis) / yRate);
                dateRecordsPath.lineTo(getBPRecordX(dateArrayList.get(i)), height - (dateArrayList.get(i).getHighValue() - minYAxis) / yRate);
            }
            if(getBPRecordX(dateArrayList.get(i))>0&&!getLeftX)
            {
                getLeftX=true;
                if(i==0)
                {
                    highLinePath.moveTo(getBPRecordX(dateArrayList.get(i)),height-(dateArrayList.get(i).getHighValue()-minYAxis)/yRate);
                    dateRecordsPath.moveTo(getBPRecordX(dateArrayList.get(i)),height-(dateArrayList.get(i).getHighValue()-minYAxis)/yRate);
                    leftXPosition=i;
                }
                else
                {
                    highLinePath.moveTo(getBPRecordX(dateArrayList.get(i-1)),height-(dateArrayList.get(i-1).getHighValue()-minYAxis)/yRate);
                    highLinePath.lineTo(getBPRecordX(dateArrayList.get(i)),height-(dateArrayList.get(i).getHighValue()-minYAxis)/yRate);
                    dateRecordsPath.moveTo(getBPRecordX(dateArrayList.get(i-1)),height-(dateArrayList.get(i-1).getHighValue()-minYAxis)/yRate);
                    dateRecordsPath.lineTo(getBPRecordX(dateArrayList.get(i)),height-(dateArrayList.get(i).getHighValue()-minYAxis)/yRate);
                    leftXPosition=i-1;
                    // In the one-day scale, remembers the x of the first record with x > 0;
                    // setxRate uses it to bring that point to the middle.
                    if(isOneDay)
                    {
                        oneDayCenterX=getBPRecordX(dateArrayList.get(i));
                    }
                }
            }
        }
        // If no record lies past the right edge, the last record closes the visible range.
        if(!getRightX&&getLeftX)
        {
            rightXPosition=dateArrayList.size()-1;
        }
        // This is false only when no record has x > 0 or there is a single record. In the first
        // case no low line is traced and the Y targets keep their earlier values.
        if(rightXPosition-leftXPosition>0)
        {
            // Traces the low values from right to left. lowLinePath starts fresh at the rightmost
            // record, while the same points extend the band outline, so closing the outline joins
            // the last low point back to the first high point.
            for(int i=rightXPosition;i>leftXPosition-1;i--)
            {
                if(i==rightXPosition)
                {
                    lowLinePath.moveTo(getBPRecordX(dateArrayList.get(i)), height - (dateArrayList.get(i).getLowValue() - minYAxis) / yRate);
                }
                else
                {
                    lowLinePath.lineTo(getBPRecordX(dateArrayList.get(i)),height-(dateArrayList.get(i).getLowValue()-minYAxis)/yRate);
                }
                dateRecordsPath.lineTo(getBPRecordX(dateArrayList.get(i)), height - (dateArrayList.get(i).getLowValue() - minYAxis) / yRate);
            }

            //max记录最大高压值，min记录最小低压值
            int max=dateArrayList.get(rightXPosition).getHighValue();
            int min=dateArrayList.get(rightXPosition).getLowValue();
            // The targets cover the visible records plus the one just outside each edge, so
            // panning changes the Y range the animators move toward.
            for(int i=rightXPosition;i>leftXPosition-1;i--)
            {
                if(dateArrayList.get(i).getHighValue()>max)
                {
                    max=dateArrayList.get(i).getHighValue();
                }
                if(dateArrayList.get(i).getLowValue()<min)
                {
                    min=dateArrayList.get(i).getLowValue();
                }
            }

            //将changedMaxYAxis和changedMinYAxis转成10的倍数
            changedMaxYAxis = max;
            changedMinYAxis = min;
            if(changedMaxYAxis%10!=0)
            {
                changedMaxYAxis=changedMaxYAxis+10-changedMaxYAxis%10;
            }
            if(changedMinYAxis%10!=0)
            {
                changedMinYAxis=changedMinYAxis-changedMinYAxis%10;
            }
        }
        // Drawn in the order band, high line, low line, so both lines sit on top of the fill.
        dateRecordsPath.close();
        canvas.drawPath(dateRecordsPath, dateRecordsPaint);
        canvas.drawPath(highLinePath,highLinePaint);
        canvas.drawPath(lowLinePath,lowLinePaint);
        // The pop view is hidden on every frame and shown again only while a node is selected, so
        // clearing the selection hides it on the next draw.
        dataInfoPopView.setVisibility(INVISIBLE);
        if(isNodeShow&&nodeSelectedPosition>-1)
        {
            // Uses the same time and value mappings as getBPRecordX and the record paths, written
            // out with getHeight() - xTextHeight.
            float linePosition=(dateArrayList.get(nodeSelectedPosition).getDateInt()-firstXAxis)/xRate;
            float lowValuePosition=getHeight()-xTextHeight-(dateArrayList.get(nodeSelectedPosition).getLowValue()-minYAxis)/yRate;
            float highValuePosition=getHeight()-xTextHeight-(dateArrayList.get(nodeSelectedPosition).getHighValue()-minYAxis)/yRate;
            canvas.drawLine(linePosition,0,linePosition,getHeight()-xTextHeight,nodeLinePaint);
            if(lowCircleBitmap!=null)
            {
                // Bitmap markers are stretched into a square centered on the point, extending 8 px
                // beyond the radius on each side.
                lowCircleRect=new RectF(linePosition-nodePointRadius-8,lowValuePosition-nodePointRadius-8,linePosition+nodePointRadius+8,lowValuePosition+nodePointRadius+8);
                canvas.drawBitmap(lowCircleBitmap,null,lowCircleRect,null);
            }
            else
            {
                canvas.drawCircle(linePosition,lowValuePosition,nodePointRadius,nodePointPaint);
            }
            if(highCircleBitmap!=null)
            {
                lowCircleRect=new RectF(linePosition-nodePointRadius-8,highValuePosition-nodePointRadius-8,linePosition+nodePointRadius+8,highValuePosition+nodePointRadius+8);
                canvas.drawBitmap(highCircleBitmap,null,lowCircleRect,null);
            }
            else
            {
                canvas.drawCircle(linePosition,highValuePosition,nodePointRadius,nodePointPaint);
            }
            dataInfoPopView.showDataRecordView(dateArrayList.get(nodeSelectedPosition), linePosition);
            dataInfoPopView.setVisibility(VISIBLE);
            dataInfoPopView.drawTriangle(linePosition);
            // The click listener fires on every frame drawn while a node is shown, not once per
            // selection.
            if(mOnChartCellClick!=null)
            {
                mOnChartCellClick.OnChartCellClick();
            }
        }
    }

    private OnChartCellClickListener mOnChartCellClick;
    private GestureDetector mGestureDetector;
    private Context mContext;

    public void setOnChartCellClick(OnChartCellClickListener onChartCellClick)
    {
        mOnChartCellClick=onChartCellClick;
    }

    private RectF highCirclRect,lowCircleRect;
    private Bitmap highCircleBitmap,lowCircleBitmap,triangleBitmap;
    /**
     * Optional marker images. When one is null, drawRecords draws a plain circle with
     * nodePointPaint instead.
     */
    public void setHighCircleBitmap(Bitmap highBitMap)
    {
        this.highCircleBitmap=highBitMap;
    }
    public void setLowCircleBitmap(Bitmap lowBitMap)
    {
        this.lowCircleBitmap=lowBitMap;
    }
    public void setTriangleBitmap(Bitmap triangleBitmap)
    {
        this.triangleBitmap=triangleBitmap;
    }
    public void setCustomTextListener(CustomDateTextListener customTextListener)
    {
        this.customTextListener=customTextListener;
    }

    /**
     * Converts a record's time to a pixel x. Example: a record 3600 s after firstXAxis with xRate
     * 6 lands at x = 600; times before the left edge give a negative x.
     */
    private float getBPRecordX(BPDateRecord bpDateRecord)
    {
       return (bpDateRecord.getDateInt()-firstXAxis)/xRate;
    }

    /**
     * Picks one grid from axisXSum, testing from the widest span down, and draws vertical lines
     * with labels in the strip below the plot. In every band except the year band, the first line
     * also puts a heading at (30, textY + 30). Headings and day labels are written only for the
     * en-US and zh-CN values of InternationalizationConsts.LANGUAGE. Two bands draw nothing and
     * call setxRate instead.
     */
    private void drawXAxisLines(Canvas canvas)
    {
        int stopY=getHeight()-xTextHeight;
        // Labels sit halfway down the label strip.
        int textY=stopY+xTextHeight/2;
        // Years here are fixed 365-day blocks: getYearFromInt divides by 31536000, and lines fall
        // every 365 days. Example: with firstXAxis 100 s past a block boundary, the first line is
        // 31536000 - 100 s to the right of the left edge.
        if(axisXSum>XRate_Type_18Month)
        {
            long yearCount=0;
            for(long i=getYearFromInt(firstXAxis)*XRate_Type_12Month+XRate_Type_12Month-firstXAxis;i<axisXSum;i+=XRate_Type_2Year/2)
            {
                canvas.drawLine(i/xRate,0,i/xRate,stopY,xAxisLinesPaint);
                // The label adds the block index of the left edge, the block index of the offset
                // i, and one.
                canvas.drawText(""+(getYearFromInt(firstXAxis)+getYearFromInt(i)+1),i/xRate,textY,xAxisTextPaint);
                yearCount++;
            }
        }
        else if(axisXSum>XRate_Type_6Month)
        {
            // Half-year grid: lines sit on 365-day block boundaries and halfway between them,
            // labelled Jan and Jul.
            BPDateRecord firstRecord=new BPDateRecord("2016-05-19 21:31:17",0,0);
            firstRecord.setDateInt(firstXAxis);
            boolean isJanurary;
            int count=0;
            int startDrawTextWidth=30;
            int startDrawTextHeight=textY+30;
            //第一条竖线放在下一年的1月处
            long from=getYearFromInt(firstXAxis)*XRate_Type_12Month+XRate_Type_12Month;
            //距离下一年1月超过半年时，第一条竖线改为7月
            if(from-firstXAxis>XRate_Type_6Month)
            {
                // Example: with the left edge 8 months (about 243 days) before the boundary, from
                // moves back 182.5 days, so the first line is a Jul line about 60 days ahead.
                from=from-XRate_Type_6Month;
                isJanurary=false;
            }else
            {
                isJanurary=true;
            }
            // Lines repeat every 182.5 days with alternating labels. The year heading is drawn on
            // the first pass only, and adds one when that first line is a January.
            for(long i=from-firstXAxis;i<axisXSum;i+=XRate_Type_6Month)
            {
                canvas.drawLine(i/xRate,0,i/xRate,stopY,xAxisLinesPaint);
                if(count==0)
                {
                    if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                    {
                        canvas.drawText(""+(getYearFromInt(firstXAxis)+getYearFromInt(i)+(isJanurary?1:0)),startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                    else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                    {
                        canvas.drawText(getYearFromInt(firstXAxis)+getYearFromInt(i)+(isJanurary?1:0)+"年",startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                }
                if(isJanurary)
                {
                    canvas.drawText(getResources().getString(R.string.jan),i/xRate,textY,xAxisTextPaint);
                    isJanurary=false;
                }
                else
                {
                    canvas.drawText(getResources().getString(R.string.jul),i/xRate,textY,xAxisTextPaint);
                    isJanurary=true;
                }
                count++;
            }
        }
        else if(axisXSum>XRate_Type_3Month)
        {
            BPDateRecord firstRecord=new BPDateRecord("2016-05-19 21:31:17",0,0);
            firstRecord.setDateInt(firstXAxis);
            // Two-month grid on odd months. The start is the next year boundary moved back by
            // whole two-month steps of about 60.8 days, to the first of 3, 5, 7, 9 and 11 after
            // the current month. Example: month 4 picks 5 and moves back four steps, while month
            // 11 or 12 picks January with no step back and counts one year ahead.
            long monthCountInYear=(firstRecord.getDateYear()+1)*XRate_Type_12Month;
            firstRecord.getDateMonth();
            long from=monthCountInYear-firstXAxis;
            int deltaYear=0;
            int firstMonth=0;
            if(firstRecord.getDateMonth()<3)
            {
                firstMonth=3;
                from-=XRate_Type_2Month*5;
            }
            else if(firstRecord.getDateMonth()<5)
            {
                firstMonth=5;
                from-=XRate_Type_2Month*4;
            }
            else if(firstRecord.getDateMonth()<7)
            {
                firstMonth=7;
                from-=XRate_Type_2Month*3;
            }
            else if(firstRecord.getDateMonth()<9)
            {
                firstMonth=9;
                from-=XRate_Type_2Month*2;
            }
            else if(firstRecord.getDateMonth()<11)
            {
                firstMonth=11;
                from-=XRate_Type_2Month;
            }
            else
            {
                firstMonth=1;
                deltaYear++;
            }
            int count=0;
            int startDrawTextWidth=30;
            int startDrawTextHeight=textY+30;
            // The year heading is drawn once, at the first line. deltaYear adds to it only when
            // the grid starts at January.
            for(long i=from;i<axisXSum;i+=XRate_Type_2Month)
            {
                if(count==0)
                {
                    if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                    {
                        canvas.drawText(""+(getYearFromInt(firstXAxis)+getYearFromInt(i)+deltaYear),startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                    else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                    {
                        canvas.drawText(getYearFromInt(firstXAxis)+getYearFromInt(i)+deltaYear+"年",startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                }
                canvas.drawLine(i/xRate,0,i/xRate,stopY,xAxisLinesPaint);
                switch (firstMonth)
                {
                    case 1:
                        canvas.drawText(getResources().getString(R.string.jan),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 2:
                        canvas.drawText(getResources().getString(R.string.feb),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 3:
                        canvas.drawText(getResources().getString(R.string.mar),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 4:
                        canvas.drawText(getResources().getString(R.string.apr),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 5:
                        canvas.drawText(getResources().getString(R.string.may),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 6:
                        canvas.drawText(getResources().getString(R.string.jun),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 7:
                        canvas.drawText(getResources().getString(R.string.jul),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 8:
                        canvas.drawText(getResources().getString(R.string.aug),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 9:
                        canvas.drawText(getResources().getString(R.string.sep),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 10:
                        canvas.drawText(getResources().getString(R.string.oct),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 11:
                        canvas.drawText(getResources().getString(R.string.nov),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 12:
                        canvas.drawText(getResources().getString(R.string.dec),i/xRate,textY,xAxisTextPaint);
                        break;
                }
                // Advances the label by two months; 13 wraps to 1 and counts a year, so the labels
                // run 11, 1, 3 and so on.
                firstMonth+=2;
                if(firstMonth>11)
                {
                    firstMonth-=12;
                    deltaYear++;
                }
                count++;
            }
        }
        else if(axisXSum>XRate_Type_3Week)
        {
            // Month grid: one line where each calendar month begins, labelled with the month, with
            // a year heading taken from the first line.
            BPDateRecord firstRecord=new BPDateRecord("",0,0);
            firstRecord.setDateInt(firstXAxis);
            int startDrawTextWidth=30;
            int startDrawTextHeight=textY+30;
            Calendar calendar= Calendar.getInstance();
            // Day 1, so that setting a shorter month does not roll over into the next one.
            calendar.set(Calendar.DAY_OF_MONTH,1);
            calendar.set(Calendar.YEAR,firstRecord.getDateYear());
            calendar.set(Calendar.MONTH,firstRecord.getDateMonth()-1);
            // Days left in the current month after the current day: 11 on the 20th of a 31-day
            // month.
            int maxDay=calendar.getActualMaximum(Calendar.DAY_OF_MONTH)-firstRecord.getDateDayInMonth();
            // Start of the next month: the current day from year and day-of-year, plus one day,
            // plus the days left.
            long from=firstRecord.getDateYear()*XRate_Type_12Month+
                    firstRecord.getDateDayInYear()*XRate_Type_1Day+XRate_Type_1Day+maxDay*XRate_Type_1Day-firstXAxis;
            // Moves the calendar to the month after the current one, wrapping December to January
            // of the next year, so the loop's first step is that month's length.
            if(firstRecord.getDateMonth()==12)
            {
                calendar.set(Calendar.MONTH,0);
                calendar.set(Calendar.YEAR,firstRecord.getDateYear()+1);
            }
            else
            {
                calendar.set(Calendar.MONTH,firstRecord.getDateMonth());
            }
            int count=0;
            // The step is read from the calendar after each pass. The body sets the calendar to
            // the month that starts at line i, so each step is that month's own length of 28 to 31
            // days.
            for(long i=from;i<axisXSum;i+=calendar.getActualMaximum(Calendar.DAY_OF_MONTH)* XRate_Type_1Day)
            {
                BPDateRecord lastRecord=new BPDateRecord("",0,0);
                // Reads the date 20000 s after the line, inside the month that starts there, so
                // the label and the next step use that month.
                lastRecord.setDateInt(firstXAxis+i+20000);
                canvas.drawLine(i/xRate,0,i/xRate,stopY,xAxisLinesPaint);
                calendar.set(Calendar.YEAR,lastRecord.getDateYear());
                calendar.set(Calendar.MONTH,lastRecord.getDateMonth()-1);
                if(count==0)
                {
                    if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                    {
                        canvas.drawText(""+lastRecord.getDateYear(),startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                    else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                    {
                        canvas.drawText(lastRecord.getDateYear()+"年",startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                }
                switch (lastRecord.getDateMonth())
                {
                    case 1:
                        canvas.drawText(getResources().getString(R.string.jan),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 2:
                        canvas.drawText(getResources().getString(R.string.feb),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 3:
                        canvas.drawText(getResources().getString(R.string.mar),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 4:
                        canvas.drawText(getResources().getString(R.string.apr),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 5:
                        canvas.drawText(getResources().getString(R.string.may),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 6:
                        canvas.drawText(getResources().getString(R.string.jun),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 7:
                        canvas.drawText(getResources().getString(R.string.jul),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 8:
                        canvas.drawText(getResources().getString(R.string.aug),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 9:
                        canvas.drawText(getResources().getString(R.string.sep),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 10:
                        canvas.drawText(getResources().getString(R.string.oct),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 11:
                        canvas.drawText(getResources().getString(R.string.nov),i/xRate,textY,xAxisTextPaint);
                        break;
                    case 12:
                        canvas.drawText(getResources().getString(R.string.dec),i/xRate,textY,xAxisTextPaint);
                        break;
                }
                count++;
            }
        }
        else if(axisXSum>XRate_Type_1Week)
        {
            // Marks that the week grid was drawn, for use by the 3-day-to-week band below.
            isFrom1Week=true;
            BPDateRecord firstRecord=new BPDateRecord("",0,0);
            firstRecord.setDateInt(firstXAxis);
            int startDrawTextWidth=30;
            int startDrawTextHeight=textY+30;
            int firstDay=firstRecord.getDateDayInWeek();
            if(firstDay==1)
            {
                firstDay=8;
            }
            long from=(long)(9-firstDay)* XRate_Type_1Day +firstRecord.getDateYear()*XRate_Type_12Month+firstRecord.getDateDayInYear()*XRate_Type_1Day-firstXAxis;
            int count=0;
            for(long i=from;i<axisXSum;i+= XRate_Type_1Week)
            {
                BPDateRecord lastRecord=new BPDateRecord("",0,0);
                lastRecord.setDateInt(firstXAxis+i);
                canvas.drawLine(i/xRate, 0, i/xRate, stopY, xAxisLinesPaint);
                if(count==0)
                {
                    if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                    {
                        canvas.drawText(lastRecord.getDateYear()+"-"+lastRecord.getDateMonth(),startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                    else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                    {
                        canvas.drawText(lastRecord.getDateYear()+"年"+lastRecord.getDateMonth()+"月",startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                }
                // A non-empty customWeekText replaces every week label. Without it, weekday labels
                // are drawn only when no customTextListener is set, so setting the listener alone
                // leaves the lines here unlabeled.
                if(customWeekText!=null&&!customWeekText.isEmpty())
                {
                    canvas.drawText(customWeekText,i/xRate,textY,xAxisTextPaint);
                }
                else if (customTextListener == null)
                {
                    // Matches the Chinese weekday names that getDateDayInWeekStr returns. en-US
                    // swaps in the localized resource abbreviation; zh-CN keeps the name and
                    // appends the day of the month and 日.
                    switch (lastRecord.getDateDayInWeekStr()) {
                        case "星期一":
                            if (InternationalizationConsts.LANGUAGE.equals("en-US")) {
                                canvas.drawText(getResources().getString(R.string.Mon) + " " + lastRecord.getDateDayInMonth(), i / xRate, textY, xAxisTextPaint);
                            } else if (InternationalizationConsts.LANGUAGE.equals("zh-CN")) {
                                canvas.drawText(lastRecord.getDateDayInWeekStr() + " " + lastRecord.getDateDayInMonth() + "日", i / xRate, textY, xAxisTextPaint);
                            }
                            break;
                        case "星期二":
                            if (InternationalizationConsts.LANGUAGE.equals("en-US")) {
                                canvas.drawText(getResources().getString(R.string.Tue) + " " + lastRecord.getDateDayInMonth(), i / xRate, textY, xAxisTextPaint);
                            } else if (InternationalizationConsts.LANGUAGE.equals("zh-CN")) {
                                canvas.drawText(lastRecord.getDateDayInWeekStr() + " " + lastRecord.getDateDayInMonth() + "日", i / xRate, textY, xAxisTextPaint);
                            }
                            break;
                        case "星期三":
                            if (InternationalizationConsts.LANGUAGE.equals("en-US")) {
                                canvas.drawText(getResources().getString(R.string.Wed) + " " + lastRecord.getDateDayInMonth(), i / xRate, textY, xAxisTextPaint);
                            } else if (InternationalizationConsts.LANGUAGE.equals("zh-CN")) {
                                canvas.drawText(lastRecord.getDateDayInWeekStr() + " " + lastRecord.getDateDayInMonth() + "日", i / xRate, textY, xAxisTextPaint);
                            }
                            break;
                        case "星期四":
                            if (InternationalizationConsts.LANGUAGE.equals("en-US")) {
                                canvas.drawText(getResources().getString(R.string.Thu) + " " + lastRecord.getDateDayInMonth(), i / xRate, textY, xAxisTextPaint);
                            } else if (InternationalizationConsts.LANGUAGE.equals("zh-CN")) {
                                canvas.drawText(lastRecord.getDateDayInWeekStr() + " " + lastRecord.getDateDayInMonth() + "日", i / xRate, textY, xAxisTextPaint);
                            }
                            break;
                        case "星期五":
                            if (InternationalizationConsts.LANGUAGE.equals("en-US")) {
                                canvas.drawText(getResources().getString(R.string.Fri) + " " + lastRecord.getDateDayInMonth(), i / xRate, textY, xAxisTextPaint);
                            } else if (InternationalizationConsts.LANGUAGE.equals("zh-CN")) {
                                canvas.drawText(lastRecord.getDateDayInWeekStr() + " " + lastRecord.getDateDayInMonth() + "日", i / xRate, textY, xAxisTextPaint);
                            }
                            break;
                        case "星期六":
                            if (InternationalizationConsts.LANGUAGE.equals("en-US")) {
                                canvas.drawText(getResources().getString(R.string.Sat) + " " + lastRecord.getDateDayInMonth(), i / xRate, textY, xAxisTextPaint);
                            } else if (InternationalizationConsts.LANGUAGE.equals("zh-CN")) {
                                canvas.drawText(lastRecord.getDateDayInWeekStr() + " " + lastRecord.getDateDayInMonth() + "日", i / xRate, textY, xAxisTextPaint);
                            }
                            break;
                        case "星期日":
                            if (InternationalizationConsts.LANGUAGE.equals("en-US")) {
                                canvas.drawText(getResources().getString(R.string.Sun) + " " + lastRecord.getDateDayInMonth(), i / xRate, textY, xAxisTextPaint);
                            } else if (InternationalizationConsts.LANGUAGE.equals("zh-CN")) {
                                canvas.drawText(lastRecord.getDateDayInWeekStr() + " " + lastRecord.getDateDayInMonth() + "日", i / xRate, textY, xAxisTextPaint);
                            }
                            break;
                    }
                }
                count++;
            }
        }
        else if(axisXSum>XRate_Type_3Day)
        {
            // Spans between 3 days and a week get no grid. Coming from the week band, the span
            // snaps to 3 days; otherwise it snaps to 500 s over a week, so zooming passes straight
            // across this band. setxRate invalidates, so the next frame draws the new grid.
            if(isFrom1Week)
            {
                setxRate(XRate_Type_3Day);
            }
            else
            {
                setxRate(XRate_Type_1Week+500);
            }
        }
        else if(axisXSum>XRate_Type_18Hour)
        {
            // Clears the week flag, so the next pass through the 3-day band jumps out to the week
            // side.
            isFrom1Week=false;
            BPDateRecord firstRecord=new BPDateRecord("",0,0);
            firstRecord.setDateInt(firstXAxis);
            int startDrawTextWidth=30;
            int startDrawTextHeight=textY+30;
            // Daily lines every 86400 s, starting from the day boundary given by the left edge's
            // year and day of year.
            long from=firstRecord.getDateYear()*XRate_Type_12Month+firstRecord.getDateDayInYear()*XRate_Type_1Day-firstXAxis;
            int count=0;
            for(long i=from;i<axisXSum;i+= XRate_Type_1Day)
            {
                BPDateRecord lastRecord=new BPDateRecord("",0,0);
                lastRecord.setDateInt(firstXAxis+i);
                canvas.drawLine(i/xRate, 0, i/xRate, stopY, xAxisLinesPaint);
                if(count==0)
                {
                    if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                    {
                        canvas.drawText(lastRecord.getDateYear()+"-"+lastRecord.getDateMonth(),startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                    else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                    {
                        canvas.drawText(lastRecord.getDateYear()+"年"+lastRecord.getDateMonth()+"月",startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                }
                switch (lastRecord.getDateDayInWeekStr())
                {
                    case "星期一":
                        if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                        {
                            canvas.drawText(getResources().getString(R.string.Mon)+" "+lastRecord.getDateDayInMonth(),i/xRate,textY,xAxisTextPaint);
                        }
                        else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                        {
                            canvas.drawText(lastRecord.getDateDayInWeekStr()+" "+lastRecord.getDateDayInMonth()+"日",i/xRate,textY,xAxisTextPaint);
                        }
                        break;
                    case "星期二":
                        if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                        {
                            canvas.drawText(getResources().getString(R.string.Tue)+" "+lastRecord.getDateDayInMonth(),i/xRate,textY,xAxisTextPaint);
                        }
                        else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                        {
                            canvas.drawText(lastRecord.getDateDayInWeekStr()+" "+lastRecord.getDateDayInMonth()+"日",i/xRate,textY,xAxisTextPaint);
                        }
                        break;
                    case "星期三":
                        if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                        {
                            canvas.drawText(getResources().getString(R.string.Wed)+" "+lastRecord.getDateDayInMonth(),i/xRate,textY,xAxisTextPaint);
                        }
                        else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                        {
                            canvas.drawText(lastRecord.getDateDayInWeekStr()+" "+lastRecord.getDateDayInMonth()+"日",i/xRate,textY,xAxisTextPaint);
                        }
                        break;
                    case "星期四":
                        if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                        {
                            canvas.drawText(getResources().getString(R.string.Thu)+" "+lastRecord.getDateDayInMonth(),i/xRate,textY,xAxisTextPaint);
                        }
                        else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                        {
                            canvas.drawText(lastRecord.getDateDayInWeekStr()+" "+lastRecord.getDateDayInMonth()+"日",i/xRate,textY,xAxisTextPaint);
                        }
                        break;
                    case "星期五":
                        if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                        {
                            canvas.drawText(getResources().getString(R.string.Fri)+" "+lastRecord.getDateDayInMonth(),i/xRate,textY,xAxisTextPaint);
                        }
                        else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                        {
                            canvas.drawText(lastRecord.getDateDayInWeekStr()+" "+lastRecord.getDateDayInMonth()+"日",i/xRate,textY,xAxisTextPaint);
                        }
                        break;
                    case "星期六":
                        if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                        {
                            canvas.drawText(getResources().getString(R.string.Sat)+" "+lastRecord.getDateDayInMonth(),i/xRate,textY,xAxisTextPaint);
                        }
                        else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                        {
                            canvas.drawText(lastRecord.getDateDayInWeekStr()+" "+lastRecord.getDateDayInMonth()+"日",i/xRate,textY,xAxisTextPaint);
                        }
                        break;
                    case "星期日":
                        if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                        {
                            canvas.drawText(getResources().getString(R.string.Sun)+" "+lastRecord.getDateDayInMonth(),i/xRate,textY,xAxisTextPaint);
                        }
                        else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                        {
                            canvas.drawText(lastRecord.getDateDayInWeekStr()+" "+lastRecord.getDateDayInMonth()+"日",i/xRate,textY,xAxisTextPaint);
                        }
                        break;
                }
                count++;
            }
        }
        else if(axisXSum>XRate_Type_6Hour)
        {
            // Marks that the 6-hour grid was drawn, for use by the 3-to-6-hour band below.
            isFrom6Hour=true;
            BPDateRecord firstRecord=new BPDateRecord("",0,0);
            firstRecord.setDateInt(firstXAxis);
            int startDrawTextWidth=30;
            int startDrawTextHeight=textY+30;
            int firstTime=firstRecord.getDateHour();
            long from=firstRecord.getDateYear()*XRate_Type_12Month+firstRecord.getDateDayInYear()*XRate_Type_1Day-firstXAxis;
            // Picks the next 6-hour mark after the left edge's hour: hour 8 gives 12:00, and hour
            // 20 gives midnight of the next day.
            if(firstTime<6){
                from+=XRate_Type_6Hour;
            }else if(firstTime<12){
                from+=XRate_Type_6Hour*2;
            }else if(firstTime<18){
                from+=XRate_Type_6Hour*3;
            }else {
                from+=XRate_Type_6Hour*4;
            }
            int count=0;
            for(long i=from;i<axisXSum;i+= XRate_Type_6Hour)
            {
                BPDateRecord lastRecord=new BPDateRecord("",0,0);
                lastRecord.setDateInt(firstXAxis+i);
                canvas.drawLine(i/xRate, 0, i/xRate, stopY, xAxisLinesPaint);
                if(count==0)
                {
                    if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                    {
                            canvas.drawText(lastRecord.getDateYear()+"-"+lastRecord.getDateMonth()+"-"+lastRecord.getDateDayInMonth(),startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                    else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                    {
                            canvas.drawText(lastRecord.getDateYear()+"年"+lastRecord.getDateMonth()+"月"+lastRecord.getDateDayInMonth()+"日",startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                }
                if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                {
                    canvas.drawText(lastRecord.getDateHour()+":00",i/xRate,textY,xAxisTextPaint);
                }
                else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                {
                    canvas.drawText(lastRecord.getDateHour()+"时",i/xRate,textY,xAxisTextPaint);
                }
                count++;
            }
        }else if(axisXSum>XRate_Type_3Hour)
        {
            // Same jump as the 3-day band: coming from the 6-hour grid, the span snaps to 3 hours;
            // otherwise it snaps to 20 s over 6 hours.
            if(isFrom6Hour)
            {
                setxRate(XRate_Type_3Hour);
            }
            else
            {
                setxRate(XRate_Type_6Hour+20);
            }
        }else if(axisXSum>XRate_Type_45Minute)
        {
            // Clears the 6-hour flag, so the next pass through the 3-hour band jumps out to the
            // 6-hour side.
            isFrom6Hour=false;
            BPDateRecord firstRecord=new BPDateRecord("",0,0);
            firstRecord.setDateInt(firstXAxis);
            int startDrawTextWidth=30;
            int startDrawTextHeight=textY+30;
            // getDateMinute gives the seconds past the hour, so the first line falls on the next
            // whole hour.
            int from=XRate_Type_1Hour-firstRecord.getDateMinute();
            int count=0;
            for(int i=from;i<axisXSum;i+= XRate_Type_1Hour)
            {
                BPDateRecord lastRecord=new BPDateRecord("",0,0);
                lastRecord.setDateInt(firstXAxis+i);
                canvas.drawLine(i/xRate, 0, i/xRate, stopY, xAxisLinesPaint);
                if(count==0)
                {
                    if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                    {
                        canvas.drawText(lastRecord.getDateYear()+"-"+lastRecord.getDateMonth()+"-"+lastRecord.getDateDayInMonth(),startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                    else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                    {
                        canvas.drawText(lastRecord.getDateYear()+"年"+lastRecord.getDateMonth()+"月"+lastRecord.getDateDayInMonth()+"日",startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                }
                if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                {
                    canvas.drawText(lastRecord.getDateHour()+":00",i/xRate,textY,xAxisTextPaint);
                }
                else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                {
                    canvas.drawText(lastRecord.getDateHour()+"时",i/xRate,textY,xAxisTextPaint);
                }
                count++;
            }
        }else if(axisXSum>=XRate_Type_15Minute-100)
        {
            // Quarter-hour grid. The 100 s allowance in the test above lets spans slightly under
            // 900 s, such as float truncation in scaleXAxis and setxRate can produce, still get
            // lines. Shorter spans draw no grid at all.
            BPDateRecord firstRecord=new BPDateRecord("",0,0);
            firstRecord.setDateInt(firstXAxis);
            int startDrawTextWidth=30;
            int startDrawTextHeight=textY+30;
            // Next quarter-hour past the left edge. At 1000 s into the hour, 1000 % 900 = 100, so
            // the first line is 800 s on, at 1800 s past the hour.
            int from=XRate_Type_15Minute-firstRecord.getDateMinute()%XRate_Type_15Minute;
            int count=0;
            for(int i=from;i<axisXSum;i+= XRate_Type_15Minute)
            {
                BPDateRecord lastRecord=new BPDateRecord("",0,0);
                lastRecord.setDateInt(firstXAxis+i);
                canvas.drawLine(i/xRate, 0, i/xRate, stopY, xAxisLinesPaint);
                if(count==0)
                {
                    if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                    {
                        canvas.drawText(lastRecord.getDateYear()+"-"+lastRecord.getDateMonth()+"-"+lastRecord.getDateDayInMonth()+" "+lastRecord.getDateHour()+":00",startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                    else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                    {
                        canvas.drawText(lastRecord.getDateYear()+"年"+lastRecord.getDateMonth()+"月"+lastRecord.getDateDayInMonth()+"日"+lastRecord.getDateHour()+"时",startDrawTextWidth,startDrawTextHeight,xAxisTextPaint);
                    }
                }
                if(InternationalizationConsts.LANGUAGE.equals("en-US"))
                {
                    // Minute label from the seconds past the hour: 1800 / 900 * 15 = 30 min.
                    canvas.drawText(lastRecord.getDateMinute()/XRate_Type_15Minute*15+" min",i/xRate,textY,xAxisTextPaint);
                }
                else if(InternationalizationConsts.LANGUAGE.equals("zh-CN"))
                {
                    canvas.drawText(lastRecord.getDateMinute()/XRate_Type_15Minute*15+"分",i/xRate,textY,xAxisTextPaint);
                }
                count++;

            }
        }
    }

    //从两天切换到一天时，使该点位于屏幕中央
    private float oneDayCenterX;
    /**
     * True while the last setxRate call chose the one-day scale; drawRecords records oneDayCenterX
     * only then.
     */
    private boolean isOneDay=false;
    /**
     * Sets the span to xRateType seconds across the current width, so it needs a laid-out view.
     * For the one-day scale, a remembered point is moved to the middle. Example: width 1000,
     * oneDayCenterX 300 and xRate 86.4 move firstXAxis back by 200 * 86.4 = 17280 s, shifting the
     * point 200 px right. When the records fit inside the span they are centered instead, which
     * overrides that shift.
     */
    public void setxRate(long xRateType)
    {
        xRate=(float) xRateType /getWidth();
        axisXSum =(long) (xRate*getWidth());
        invalidate();
        if(xRateType== XRate_Type_1Day)
        {
            isOneDay = true;
            if(oneDayCenterX!=0)
            {
                firstXAxis -= (getWidth() / 2.0F - oneDayCenterX) * xRate;
                invalidate();
            }
        }
        else
        {
            isOneDay=false;
        }

        //数据较少时让数据位于X轴中间
        if(dateArrayList.size()==1)
        {
            // A single record sits in the middle of the span.
            firstXAxis=dateArrayList.get(0).getDateInt()-axisXSum/2;
        }
        else if(dateArrayList.size()>1)
        {
            long subAxisX=dateArrayList.get(dateArrayList.size()-1).getDateInt()-dateArrayList.get(0).getDateInt();
            //当dataArrayList总共需要显示的X轴区间小于实际坐标轴区间
            if(subAxisX<axisXSum)
            {
                // Example: records spanning 2 hours in a 6-hour span start 2 hours in from the
                // left edge, leaving equal margins.
                firstXAxis=dateArrayList.get(0).getDateInt()-(axisXSum-subAxisX)/2;
            }
        }
    }

    /**
     * Y targets set by drawRecords from the visible records, rounded outward to multiples of 10.
     */
    private int changedMaxYAxis,changedMinYAxis;
    /**
     * Spans in seconds, used as zoom limits, grid thresholds and grid steps. A year is 365 days
     * and a month is 1/12 of that, except 3Month and Month, which use 90 and 30 days.
     */
    private long XRate_Type_2Year=60*60*24*365*2;
    private long XRate_Type_18Month=60*60*24*365+60*60*24*365/2;
    private long XRate_Type_12Month=60*60*24*365;
    private long XRate_Type_6Month=60*60*24*365/2;
    private long XRate_Type_4Month=60*60*24*365/3;
    private long XRate_Type_3Month=60*60*24*90;
    private long XRate_Type_2Month=60*60*24*365/6;
    private long XRate_Type_Month=60*60*24*30;
    private int XRate_Type_3Week=60*60*24*7*3;
    private int XRate_Type_2Week=60*60*24*7*2;
    private int XRate_Type_1Week=60*60*24*7;
    private int XRate_Type_3Day=60*60*24*3;
    private int XRate_Type_2Day=60*60*24*2;
    private int XRate_Type_1Day=60*60*24;
    private int XRate_Type_18Hour=60*60*18;
    private int XRate_Type_12Hour=60*60*12;
    private int XRate_Type_6Hour=60*60*6;
    private int XRate_Type_3Hour=60*60*3;
    private int XRate_Type_2Hour=60*60*2;
    private int XRate_Type_1Hour=60*60;
    private int XRate_Type_45Minute=60*45;
    private int XRate_Type_30Minute=60*30;
    private int XRate_Type_15Minute=60*15;

    /**
     * Pans by moveXDistance pixels: firstXAxis moves by xRate * moveXDistance seconds, truncated
     * to int, so a positive distance shows later times. Example: xRate 86.4 and 10 px move 864 s.
     * It also starts the Y-range animation toward the targets from the last draw and hides the
     * selected node.
     */
    public void moveXAxis(float moveXDistance)
    {
        int maxYAxisDelta=changedMaxYAxis-maxYaxis;
        int minYAxisDelta=minYAxis-changedMinYAxis;
        if(maxYAxisDelta==0&&minYAxisDelta!=0)
        {
            zoomMiddleYAxis=0;
        }
        else if(maxYAxisDelta!=0&&minYAxisDelta==0)
        {
            zoomMiddleYAxis=maxYaxis;
        }
        else if(maxYAxisDelta+minYAxisDelta!=0)
        {
            zoomMiddleYAxis=maxYAxisDelta/(maxYAxisDelta+minYAxisDelta)*maxYaxis;
        }
        firstXAxis = firstXAxis + (int) (xRate * moveXDistance);
        // When the range already matches, only the band paint's color and alpha are reset.
        // Otherwise each bound that differs gets its own 500 ms animator, and each animation frame
        // recomputes axisYSum and redraws.
        if(maxYaxis==changedMaxYAxis&&minYAxis==changedMinYAxis)
        {
            dateRecordsPaint.setColor(recordsHighColor);
            dateRecordsPaint.setAlpha(recordsAlpha);
        }
        else
        {
            if(maxYaxis!=changedMaxYAxis)
            {
                maxYValueAnimator= ValueAnimator.ofInt(maxYaxis,changedMaxYAxis);
                maxYValueAnimator.setDuration(500);
                maxYValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        maxYaxis=(Integer)animation.getAnimatedValue();
                        axisYSum=maxYaxis-minYAxis;
                        // onDraw recomputes yRate as a float from axisYSum, so the value stored
                        // here is replaced on the next frame.
                        yRate = axisYSum / (getHeight()-xTextHeight);
                        invalidate();
                        // The last animated value equals the target, so the band paint is reset
                        // once the animation ends.
                        if((Integer)animation.getAnimatedValue()==changedMaxYAxis)
                        {
                            dateRecordsPaint.setColor(recordsHighColor);
                            dateRecordsPaint.setAlpha(recordsAlpha);
                        }
                    }
                });
                maxYValueAnimator.start();
            }
            if(minYAxis!=changedMinYAxis)
            {
                minYValueAnimator= ValueAnimator.ofInt(minYAxis,changedMinYAxis);
                minYValueAnimator.setDuration(500);
                minYValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        minYAxis=(Integer)animation.getAnimatedValue();
                        axisYSum=maxYaxis-minYAxis;
                        invalidate();
                        if((Integer)animation.getAnimatedValue()==changedMinYAxis)
                        {
                            dateRecordsPaint.setColor(recordsHighColor);
                            dateRecordsPaint.setAlpha(recordsAlpha);
                        }
                    }
                });
                minYValueAnimator.start();
            }
        }
        // Panning clears the node marker, but nodeSelectedPosition keeps its value.
        isNodeShow=false;
        invalidate();
    }

    /**
     * Zooms about the middle of the view. scaleXRate is a scale factor that is inverted, so a
     * factor above 1 shrinks xRate and zooms in; the span stays between 15 minutes and 2 years.
     * Example: width 1000, xRate 86.4 (one day) and factor 2 give xRate 43.2 and a 43200 s span,
     * and firstXAxis moves 21600 s right so the center time stays put.
     */
    public void scaleXAxis(float scaleXRate)
    {
        //计算新X轴最大坐标和原点坐标。
        scaleXRate=1/scaleXRate;
        int width=getWidth();
        if(xRate*scaleXRate*width>XRate_Type_2Year)
        {
            xRate = XRate_Type_2Year/width;
        }
        else if(xRate*scaleXRate*width<XRate_Type_15Minute)
        {
            xRate = (float) XRate_Type_15Minute/width;
        }
        else {
            xRate = xRate * scaleXRate;
        }
        long changeSum=axisXSum-(long)(width*xRate);
        axisXSum=(long)(width*xRate);
        firstXAxis+=changeSum/2;
        invalidate();

    }

    public void startZoom()
    {
    }

    /**
     * Runs the same Y-range animation as moveXAxis, without panning or hiding the node; both
     * animators here also set yRate.
     */
    public void endZoom()
    {
        if(maxYaxis==changedMaxYAxis&&minYAxis==changedMinYAxis)
        {
            dateRecordsPaint.setColor(recordsHighColor);
            dateRecordsPaint.setAlpha(recordsAlpha);
        }
        else
        {
            if(maxYaxis!=changedMaxYAxis)
            {
                maxYValueAnimator= ValueAnimator.ofInt(maxYaxis,changedMaxYAxis);
                maxYValueAnimator.setDuration(500);
                maxYValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        maxYaxis=(Integer)animation.getAnimatedValue();
                        axisYSum=maxYaxis-minYAxis;
                        yRate = axisYSum / (getHeight()-xTextHeight);
                        invalidate();
                        if((Integer)animation.getAnimatedValue()==changedMaxYAxis)
                        {
                            dateRecordsPaint.setColor(recordsHighColor);
                            dateRecordsPaint.setAlpha(recordsAlpha);
                        }
                    }
                });
                maxYValueAnimator.start();
            }
            if(minYAxis!=changedMinYAxis)
            {
                minYValueAnimator= ValueAnimator.ofInt(minYAxis,changedMinYAxis);
                minYValueAnimator.setDuration(500);
                minYValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        minYAxis=(Integer)animation.getAnimatedValue();
                        axisYSum=maxYaxis-minYAxis;
                        yRate = axisYSum / (getHeight()-xTextHeight);
                        invalidate();
                        if((Integer)animation.getAnimatedValue()==changedMinYAxis)
                        {
                            dateRecordsPaint.setColor(recordsHighColor);
                            dateRecordsPaint.setAlpha(recordsAlpha);
                        }
                    }
                });
                minYValueAnimator.start();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The background covers only the plot; the label strip shows the view's own background.
        canvas.drawRect(new Rect(0,0,getWidth(),getHeight()-xTextHeight),backgroundPaint);
        // The rates are recomputed from the spans at the start of every frame, so the spans are
        // the lasting state and all the drawing steps below use the same rates.
        xRate=(float)axisXSum/getWidth();
        yRate=(float)axisYSum/(getHeight()-xTextHeight);

        // Order matters here. drawRecords computes the Y targets that the first-frame moveXAxis
        // call needs, and drawXAxisLines may call setxRate, which changes the spans for the next
        // frame.
        drawYAxisLines(canvas);
        drawRecords(canvas);
        drawXAxisLines(canvas);
        drawYaxisText(canvas);
        if(firstStarted)
        {
            // Starts the first Y-range animation from the initial range toward the visible
            // records; the 1 px pan comes along with it.
            moveXAxis(1);
            firstStarted=false;
        }
    }

    /**
     * Writes maxYaxis - i at y = i / yRate for every deltaY step from the top. Example: a range of
     * 60 to 160 in a 500 px plot gives yRate 0.2, with labels 160, 150, and so on down to 60,
     * every 50 px.
     */
    private void drawYaxisText(Canvas canvas)
    {
        int drawCount=0;
        for(int i=0;i<=axisYSum;i+=deltaY)
        {
            canvas.drawText(""+(maxYaxis-i),0,i/yRate,yAxisTextPaint);
            drawCount++;
        }
    }

    private void drawYAxisLines(Canvas canvas)
    {

        // Holds one four-float segment (x0, y0, x1, y1) per deltaY units up to maxYaxis, plus one.
        // The loop fills axisYSum / deltaY + 1 of them, which fits while minYAxis is not negative;
        // unfilled entries stay 0.
        yAxisLinesPoints=new float[maxYaxis/deltaY*4+4];
        int stopX=getWidth();
        Paint unitLinePaint=new Paint();
        unitLinePaint.setColor(getResources().getColor(R.color.chart_main_f));
        unitLinePaint.setStrokeWidth(1);
        yAxisLinesPaint.setStrokeWidth(2);
        int nowDrawLine=0;
        float sumY=yRate*(getHeight()-xTextHeight);
        for(int i=0;i<=axisYSum;i+=deltaY) {
            float lineY=i / yRate;
            // Draws a 1 px line in the chart_main_f color at every value unit from this major line
            // down to the end of the range.
            for(int j=0;i+j<axisYSum;j++)
            {
                canvas.drawLine(0,lineY+j/yRate,stopX,lineY+j/yRate,unitLinePaint);
            }
            yAxisLinesPoints[nowDrawLine*4]=0;
            yAxisLinesPoints[nowDrawLine*4+1]=lineY;
            yAxisLinesPoints[nowDrawLine*4+2]=stopX;
            yAxisLinesPoints[nowDrawLine*4+3]=lineY;
            canvas.drawText(""+(maxYaxis-i),0,i/yRate,yAxisTextPaint);
            nowDrawLine++;
        }
        canvas.drawLines(yAxisLinesPoints, yAxisLinesPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onDraw recomputes xRate as a float before drawing, so this value only reaches code that
        // reads xRate before the first frame.
        xRate = axisXSum / getWidth();

        // The band fades vertically from recordsHighColor at the top to recordsLowColor at the plot
        // bottom. Rebuilt on every layout, so it follows height changes.
        LinearGradient linearGradient=new LinearGradient(0,0,0,getHeight()-xTextHeight,recordsHighColor,recordsLowColor, Shader.TileMode.REPEAT);
        dateRecordsPaint.setShader(linearGradient);
    }

    /**
     * Index into dateArrayList of the chosen record, or -1; the record is drawn only while
     * isNodeShow is true.
     */
    private int nodeSelectedPosition=-1;
    private boolean isNodeShow=false;

    /**
     * 根据触摸位置判断需要选中哪一个节点
     * @param setSelectedPointX 选中位置的X坐标
     */
    public void setSelectedNode(float setSelectedPointX)
    {
        // Converts the touch x to seconds past the left edge, then scans the sorted records and
        // stops at the first one whose distance from that time grows, choosing the one before it.
        // Example: records 100, 200 and 300 s past the edge with a touch at 220 s give distances
        // 120, 20 and 80, so index 1 is chosen. If the distances never grow the last record wins,
        // and an empty list leaves -1. It redraws only in the early-stop case.
        float setSelectedPointL=setSelectedPointX*xRate;
        nodeSelectedPosition=-1;
        if(dateArrayList.size()!=0)
        {
            float deltaPoint=Math.abs(dateArrayList.get(0).getDateInt()-firstXAxis-setSelectedPointL);
            for(int i=1;i<dateArrayList.size();i++)
            {
                if(deltaPoint<Math.abs(dateArrayList.get(i).getDateInt()-firstXAxis-setSelectedPointL))
                {
                    nodeSelectedPosition=i-1;
                    invalidate();
                    break;
                }
                else
                {
                    if(i==dateArrayList.size()-1)
                    {
                        nodeSelectedPosition=i;
                    }
                    else
                    {
                        deltaPoint=Math.abs(dateArrayList.get(i).getDateInt()-firstXAxis-setSelectedPointL);
                    }
                }
            }
        }
        // With a single record, that record is the choice.
        if(dateArrayList.size()==1)
        {
            nodeSelectedPosition=0;
        }
    }

    public boolean isNodeShow()
    {
        return isNodeShow;
    }

    /**
     * Turns the marker and pop view on or off for nodeSelectedPosition and redraws.
     */
    public void setShowSelectedNode(boolean isShow)
    {
        isNodeShow=isShow;
        invalidate();
    }

    /**
     * 根据unix Date转化成年
     */
    private int getYearFromInt(long unixDate)
    {

        // Counts whole 365-day blocks since time 0, ignoring leap days: 63072000 gives 2.
        return (int) (unixDate / XRate_Type_12Month);
    }

    private DataInfoPopView dataInfoPopView;

    /**
     * Replaces the pop view and hides it. drawRecords calls setVisibility on it every frame, so it
     * must not be null.
     */
    public void setDataInfoPopView(DataInfoPopView dataInfoPopView)
    {
        this.dataInfoPopView=dataInfoPopView;
        dataInfoPopView.setVisibility(INVISIBLE);
    }
}
