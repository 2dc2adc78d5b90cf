/*
 * Shows the high, low and date of one blood pressure record in a panel inflated from
 * view_datainfopop, with a transparent spacer stacked below it. showDataRecordView fills the
 * panel's text views and hides the pointer. drawTriangle stores an x position and requests a
 * redraw, after which dispatchDraw paints the chart_bg_img bitmap centred on that x just under the
 * panel. ScalebleChartView creates one and hands it to its ChartView.
 */
package cn.priderio.priderio.help.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priderio.priderio.R;

public class DataInfoPopView extends LinearLayout {

    private float radius;

    private float deltaX;
    private float deltaY;
    private RectF viewRectF;

    private Path trianglePath=new Path();
    private float triangleWidth=10;
    private Paint rectBgPaint=new Paint();
    private Paint rectStrokePaint=new Paint();
    private Paint bpValueTextPaint=new Paint();
    private Paint bpDatePaint=new Paint();
    private Paint highIconPaint=new Paint();
    private Paint lowIconPaint=new Paint();
    private ImageView ivHighCircle;
    private ImageView ivLowCircle;
    private float originX=10;
    private float originY=10;
    private float rectHeight;
    private float rectWidth;
    private float valueTextHigh=30;
    private float valueTextWidth=100;
    private Path textValuePath=new Path();
    private Path textDatePath=new Path();
    
    /**
     * The inflated panel; the pointer bitmap is drawn at its bottom edge.
     */
    private View popview;
    private TextView tvDate;
    private TextView tvHigh;
    private TextView tvLow;
    public DataInfoPopView(Context context)
    {
        super(context);
        Init(context);
    }

    public DataInfoPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public DataInfoPopView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        Init(context);
    }
    private Context mContext;
    /**
     * Set by drawTriangle and cleared by showDataRecordView; dispatchDraw paints the pointer only
     * while it is true.
     */
    private boolean isDrawTriangle=false;
    private float lineX;
    private void Init(Context context)
    {
        mContext=context;
        setOrientation(LinearLayout.VERTICAL);
        
        // Inflated with no root and added without params, so the vertical LinearLayout gives it
        // full width and its content height.
        popview=LinearLayout.inflate(context, R.layout.view_datainfopop, null);
        this.addView(popview);
        LinearLayout ll=new LinearLayout(context);
        ll.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // The 500px transparent spacer keeps this view tall enough that the pointer, drawn below
        // the panel, falls inside its bounds.
        this.addView(ll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
        ivHighCircle=(ImageView)popview.findViewById(R.id.iv_high);
        ivLowCircle=(ImageView)popview.findViewById(R.id.iv_low);
        tvDate=(TextView)popview.findViewById(R.id.tv_date);
        tvHigh=(TextView)popview.findViewById(R.id.tv_high);
        tvLow=(TextView)popview.findViewById(R.id.tv_low);
    }
    
    public void drawTriangle(float lineX)
    {
        isDrawTriangle=true;
        this.lineX=lineX;
        this.invalidate();
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	// Children are drawn first, so the pointer is painted over them.
    	super.dispatchDraw(canvas);
    	if(isDrawTriangle)
        {
            // A 20 by 21 box that overlaps the panel's bottom by one pixel: for lineX 120 and a
            // bottom of 200 it spans 110,199 to 130,220.
            RectF triangleRect=new RectF(lineX-10, popview.getBottom()-1, lineX+10, popview.getBottom()+20);
            Bitmap bmpTriangle=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chart_bg_img);
            canvas.drawBitmap(bmpTriangle, null, triangleRect, null);
        }
    }
    public void showDataRecordView(BPDateRecord dateRecord, float triangleX) {
        // Concatenating with "" passes a String, because setText(int) would read the number as a
        // resource id.
        tvHigh.setText(dateRecord.getHighValue()+"");
        tvLow.setText(dateRecord.getLowValue()+"");
        tvDate.setText(dateRecord.getDateString());
            isDrawTriangle=false;

    }
}
