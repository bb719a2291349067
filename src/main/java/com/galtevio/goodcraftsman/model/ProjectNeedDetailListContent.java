package com.galtevio.goodcraftsman.model;

/**
 * 描述:按天需求的明细，与量尺需求明细字段相同
 */
public class ProjectNeedDetailListContent extends ProjectNeedDetailListMeasureContent {
}
