/*
 * Turns a weekly chart response into one MyHomemChartWeekAllMode. The counts and time range in the
 * "measurement_list" object go into a MyHomeChartWeekBaseMode, and each element of its "data"
 * array becomes a MyHomeChartDataMode in a list. The static method keeps no state, so each call
 * stands alone. When the response has no "measurement_list" object, the result is null rather than
 * an empty model.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.MyHomeChartDataMode;
import cn.priderio.priderio.mode.MyHomeChartWeekBaseMode;
import cn.priderio.priderio.mode.MyHomemChartWeekAllMode;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class MyHomeChartWeekResolve {

    public static MyHomemChartWeekAllMode startResolve(String values) {

        MyHomemChartWeekAllMode _allMode = null;

        JSONObject jsonObjectMeasureResults = JSONObject.parseObject(values).getJSONObject("measurement_list");

        if (jsonObjectMeasureResults != null) {
            ArrayList<MyHomeChartDataMode> _dataModeList = new ArrayList<MyHomeChartDataMode>();
            MyHomeChartWeekBaseMode _baseMode = new MyHomeChartWeekBaseMode();
            _allMode = new MyHomemChartWeekAllMode();
            _baseMode.highCount = jsonObjectMeasureResults.getInteger("high_count");
            _baseMode.lowCount = jsonObjectMeasureResults.getInteger("low_count");
            _baseMode.normalCount = jsonObjectMeasureResults.getInteger("normal_count");
            _baseMode.beginTime = jsonObjectMeasureResults.getString("begin_time");
            _baseMode.endTime = jsonObjectMeasureResults.getString("end_time");
            JSONArray jsonArrayData = jsonObjectMeasureResults.getJSONArray("data");

            // Builds one data model per array element, in array order, so index i of the list
            // matches element i of "data".
            for (int i = 0; i < jsonArrayData.size(); i++) {

                MyHomeChartDataMode _dataMode = new MyHomeChartDataMode();
                JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);
                _dataMode.measureTime = jsonObjectData.getString("measure_time");
                _dataMode.dataId = jsonObjectData.getString("id");
                JSONObject jsonObjectBloodPressure = jsonObjectData.getJSONObject("blood_pressure");
                // The key "measure_status" appears in both nested objects. The one under
                // "blood_pressure" goes to measureStatus, and the one under "heart", read below,
                // goes to heartRateStatus.
                _dataMode.measureStatus = jsonObjectBloodPressure.getInteger("measure_status");
                _dataMode.lowMeasurement = jsonObjectBloodPressure.getInteger("low_measurement");
                _dataMode.highMeasurement = jsonObjectBloodPressure.getInteger("high_measurement");
                JSONObject jsonObjectHeart = jsonObjectData.getJSONObject("heart");
                _dataMode.heartRate = jsonObjectHeart.getInteger("heart_rate");
                _dataMode.heartRateStatus = jsonObjectHeart.getInteger("measure_status");
                _dataModeList.add(_dataMode);
            }

            _allMode.dataModesList = _dataModeList;
            _allMode.weekBaseMode = _baseMode;
        }
        return _allMode;
    }
}
