package com.galtevio.goodcraftsman.model;

/**
 * 描述:分页中的推荐商家，与 GetRecommendMemberListData 相同
 */
public class GetRecommendMemberListContent extends GetRecommendMemberListData {
}
