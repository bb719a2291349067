/*
 * Response wrapper holding a list of GetCustomerEvaluationData. It starts empty, so getData
 * returns a usable list until setData is called.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetCustomerEvaluationData;

import java.util.ArrayList;
import java.util.List;

public class GetCustomerEvaluationReturn extends BaseReturn {
    private List<GetCustomerEvaluationData> data = new ArrayList<>() ;

    public List<GetCustomerEvaluationData> getData() {
        return data;
    }

    public void setData(List<GetCustomerEvaluationData> data) {
        this.data = data;
    }
}
