/*
 * Response wrapper carrying an AddProjectNeedProgressData payload, which starts as an empty
 * instance so getData is not null before setData.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.AddProjectNeedProgressData;

public class AddProjectNeedProgressReturn extends BaseReturn {
        private AddProjectNeedProgressData data = new AddProjectNeedProgressData() ;

    public AddProjectNeedProgressData getData() {
        return data;
    }

    public void setData(AddProjectNeedProgressData data) {
        this.data = data;
    }
}
