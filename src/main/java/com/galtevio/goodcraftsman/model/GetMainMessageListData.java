package com.galtevio.goodcraftsman.model;

/**
 * 描述:首页滚动的通知，即会员的消息
 */
public class GetMainMessageListData extends GetMessageListContent {
}
