/*
 * Builds a MyHomemChartYearAllMode from a yearly chart response. The "measurement_list" object
 * supplies the high, low and normal counts for a MyHomeChartYearBaseMode, and each element of its
 * "data" array becomes a MyHomeChartDataMode, read the same way as in the weekly chart. If
 * "measurement_list" is absent, the static method returns null.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.MyHomeChartDataMode;
import cn.priderio.priderio.mode.MyHomeChartYearBaseMode;
import cn.priderio.priderio.mode.MyHomemChartYearAllMode;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class MyHomeChartYearResolve {
    public static MyHomemChartYearAllMode startResolve(String values) {

        MyHomemChartYearAllMode _allMode = null;

        JSONObject jsonObjectMeasureResults = JSONObject.parseObject(values).getJSONObject("measurement_list");

        if (jsonObjectMeasureResults != null) {
            ArrayList<MyHomeChartDataMode> _dataModeList = new ArrayList<MyHomeChartDataMode>();
            MyHomeChartYearBaseMode _baseMode = new MyHomeChartYearBaseMode();
            _allMode = new MyHomemChartYearAllMode();
            _baseMode.highCount = jsonObjectMeasureResults.getInteger("high_count");
            _baseMode.lowCount = jsonObjectMeasureResults.getInteger("low_count");
            _baseMode.normalCount = jsonObjectMeasureResults.getInteger("normal_count");
            // The yearly summary carries a single "time" value in place of a begin and end time.
            _baseMode.time = jsonObjectMeasureResults.getString("time");

            JSONArray jsonArrayData = jsonObjectMeasureResults.getJSONArray("data");
            for (int i = 0; i < jsonArrayData.size(); i++) {
                MyHomeChartDataMode _dataMode = new MyHomeChartDataMode();
                JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);
                _dataMode.measureTime = jsonObjectData.getString("measure_time");
                _dataMode.dataId = jsonObjectData.getString("id");
                // The blood pressure "measure_status" goes to measureStatus, while the heart
                // object's key of the same name goes to heartRateStatus.
                JSONObject jsonObjectBloodPressure = jsonObjectData.getJSONObject("blood_pressure");
                _dataMode.measureStatus = jsonObjectBloodPressure.getInteger("measure_status");
                _dataMode.lowMeasurement = jsonObjectBloodPressure.getInteger("low_measurement");
                _dataMode.highMeasurement = jsonObjectBloodPressure.getInteger("high_measurement");
                JSONObject jsonObjectHeart = jsonObjectData.getJSONObject("heart");
                _dataMode.heartRate = jsonObjectHeart.getInteger("heart_rate");
                _dataMode.heartRateStatus = jsonObjectHeart.getInteger("measure_status");
                _dataModeList.add(_dataMode);
            }

            // The list and summary are attached only after every element has been read. An
            // exception in the loop propagates out, so no partly filled model is returned.
            _allMode.dataModesList = _dataModeList;
            _allMode.yearBaseMode = _baseMode;
        }
        return _allMode;
    }
}
