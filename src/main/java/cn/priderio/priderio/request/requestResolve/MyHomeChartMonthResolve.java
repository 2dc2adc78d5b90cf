/*
 * Parses a month chart reply into a MyHomemChartMonthAllMode. The measurement_list object supplies
 * the high, low and normal counts and a time string for a MyHomeChartMonthBaseMode. Each entry of
 * its data array becomes a MyHomeChartDataMode holding the measure time, the id, the blood
 * pressure readings with their status, and the heart rate with its status.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.MyHomeChartDataMode;
import cn.priderio.priderio.mode.MyHomeChartMonthBaseMode;
import cn.priderio.priderio.mode.MyHomemChartMonthAllMode;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class MyHomeChartMonthResolve {

    public static MyHomemChartMonthAllMode startResolve(String values)
    {
        // Remains null when measurement_list is absent, so null marks a reply with no chart block.
        MyHomemChartMonthAllMode _allMode = null;
        JSONObject jsonObject = JSONObject.parseObject(values);
        JSONObject jsonObjectMeasureResults = jsonObject.getJSONObject("measurement_list");
        if (jsonObjectMeasureResults != null)
        {
            ArrayList<MyHomeChartDataMode> _dataModeList = new ArrayList<>();
            MyHomeChartMonthBaseMode _baseMode = new MyHomeChartMonthBaseMode();
            _allMode = new MyHomemChartMonthAllMode();
            _baseMode.highCount = jsonObjectMeasureResults.getInteger("high_count");
            _baseMode.lowCount = jsonObjectMeasureResults.getInteger("low_count");
            _baseMode.normalCount = jsonObjectMeasureResults.getInteger("normal_count");
            _baseMode.time = jsonObjectMeasureResults.getString("time");
            // data 数据
            JSONArray jsonArrayData = jsonObjectMeasureResults.getJSONArray("data");
            // Once measurement_list exists, data must be present; entries keep array order, so two
            // readings give a list of two.
            for (int i = 0; i < jsonArrayData.size(); i++)
            {
                MyHomeChartDataMode _dataMode = new MyHomeChartDataMode();
                JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);
                _dataMode.measureTime = jsonObjectData.getString("measure_time");
                _dataMode.dataId = jsonObjectData.getString("id");
                /**   血压的   */
                JSONObject jsonObjectBloodPressure = jsonObjectData.getJSONObject("blood_pressure");
                _dataMode.measureStatus = jsonObjectBloodPressure.getInteger("measure_status");
                _dataMode.lowMeasurement = jsonObjectBloodPressure.getInteger("low_measurement");
                _dataMode.highMeasurement = jsonObjectBloodPressure.getInteger("high_measurement");
                /**   心率  */
                JSONObject jsonObjectHeart =  jsonObjectData.getJSONObject("heart");
                _dataMode.heartRate = jsonObjectHeart.getInteger("heart_rate");
                // The heart status comes from heart.measure_status, a separate key from the blood
                // pressure measure_status read above.
                _dataMode.heartRateStatus = jsonObjectHeart.getInteger("measure_status");
                _dataModeList.add(_dataMode);
            }
            _allMode.dataModesList = _dataModeList;
            _allMode.monthBaseMode = _baseMode;
        }
        return _allMode;
    }

}
