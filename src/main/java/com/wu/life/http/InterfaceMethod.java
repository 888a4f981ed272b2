/*
 * Holds operation names as string constants, each with a short comment naming its purpose. Each
 * value follows the pattern Bas_<Entity>_<action> or a short form such as Login_in. They are
 * grouped by area: login and user profile, wish comments and notices, point counts, targets and
 * their remarks, wish details and lists, and option data. Because every value is a static final
 * String literal, the compiler copies it into calling code, so changing one requires recompiling
 * its callers.
 */
package com.wu.life.http;

/**
 * Contains only constants and no instance state, so it is used through the class name.
 * BAS_WISHCOMMENT_QUERYBYUSERID and BAS_WISHCOMMENT_QUERYALBYUSERID hold the same string, so
 * whichever name a caller uses, the value is identical.
 */
public class InterfaceMethod {

    //登陆
    public static final String LOGIN = "Login_in";
    //反馈
    public static final String SUGGEST_NEW = "Suggest_new";
    //获取会员信息
    public static final String USER_QUERYSELFINFO = "User_querySelfInfo";
    //修改个人信息
    public static final String USER_UPDATEMYSELF = "User_updateMyself";
    //上传头像
    public static final String USER_UPLOADLOGOIMAGE = "User_uploadLogoImage";

    //查询我的评论
    public static final String BAS_WISHCOMMENT_QUERYBYUSERID = "Bas_WishComment_queryByUserId";

    /**
     * The constant's name omits the ToMyself part of its value, so search by value rather than by
     * name when tracing where this operation is handled.
     */
    public static final String BAS_WISHCOMMENT_QUERY = "Bas_WishComment_queryToMyself";

    //查询心愿通知
    public static final String BAS_WISHCOMMENT_QUERYDETAIL = "Bas_WishComment_queryDetail";
    //删除一条心愿通知
    public static final String BAS_WISHCOMMENT_DELETEDIALOG = "Bas_WishComment_deleteDialog";
    //查询我的评论
    public static final String BAS_WISHCOMMENT_QUERYALBYUSERID = "Bas_WishComment_queryByUserId";
    //查询点赞消息
    public static final String BAS_WISHPOINTNUM_QUERYMYSELF = "Bas_WishPointNum_queryMySelf";
    //新增心愿评论
    public static final String BAS_WISHCOMMENT_ADD = "Bas_WishComment_add";
    //查询心愿回复
    public static final String BAS_WISHCOMMENT_QUERYWISHID = "Bas_WishComment_queryByWishId";
    //新增评论回复
    public static final String BAS_WISHCOMMENT_REPLY = "Bas_WishComment_reply";
    //已读心愿评论消息
    public static final String BAS_WISHCOMMENT_READ = "Bas_WishComment_read";
    //删除评论消息
    public static final String BAS_WISHCOMMENT_DELETE = "Bas_WishComment_delete";
    //查询资讯消息
    public static final String BAS_NOTICE_QUERY = "Bas_Notice_query";


    //查询我的点赞
    public static final String BAS_WISHPOINTNUM_QUERYMYPOINTS = "Bas_WishPointNum_queryMyPoints";

    //查询目标列表
    public static final String BAS_TARGET_QUERYALLBYUSERID = "Bas_Target_queryAllByUserId";
    //新建目标备注
    public static final String BAS_TARGETREMARK_NEW = "Bas_TargetRemark_new";
    //查询单个目标时间
    public static final String BAS_TARGETTIME_QUERYBYTARGETID = "Bas_TargetTime_queryByTargetId";
    //查询单个目标备注
    public static final String BAS_TARGETREMARK_QUERYALLBYTARGET = "Bas_TargetRemark_queryAllByTargetId";
    //删除单个目标
    public static final String BAS_TARGET_DELETE = "Bas_Target_delete";
    //新建目标
    public static final String BAS_TARGET_NEW = "Bas_Target_new";
    //修改目标类型
    public static final String BAS_TARGETTYPE_UPDATE = "Bas_TargetType_update";

    //取消心愿点赞
    public static final String BAS_WISHPOINTNUM_DELETE = "Bas_WishPointNum_delete";
    //给心愿点赞
    public static final String BAS_WISHPOINTNUM_NEW = "Bas_WishPointNum_new";
    //修改单个心愿
    public static final String BAS_WISHDETAIL_UPDATE = "Bas_WishDetail_update";
    //查询单个心愿
    public static final String BAS_WISHDETAIL_QUERYONEBUID = "Bas_WishDetail_queryOneById";
    //删除选中的心愿
    public static final String BAS_WISHDETAIL_DELETE = "Bas_WishDetail_delete";
    //查询我的心愿分类
    public static final String BAS_WISHLIST_QUERY = "Bas_WishList_queryMySelf";
    //查询所有的心愿
    public static final String BAS_WISHDETAIL_QUERYALL = "Bas_WishDetail_queryAll";
    //查询心愿大分类
    public static final String BAS_WISHTITLE_QUERYALL = "Bas_WishList_queryAll";
    //查询我的心愿
    public static final String BAS_WISHDETAIL_QUERYBYMYSELF = "Bas_WishDetail_queryByMySelf";
    //新增心愿分类
    public static final String BAS_WISHLIST_NEW = "Bas_WishList_new";
    //新增心愿内容
    public static final String BAS_WISHDETAIL_NEW = "Bas_WishDetail_new";
    //查询数据类型
    public static final String BAS_OPTIONTYPE_QUERY = "Bas_OptionType_query";
    //新增
    public static final String BAS_OPTION_NEW = "Bas_Option_new";
    //查询单个数据
    public static final String BAS_OPTION_QUERY = "Bas_Option_query";
    //新增数据
    public static final String BAS_OPTION_CONFECT_NEW = "Bas_OptionConfect_new";
    //查询单个数据
    public static final String BAS_OPTIONCONFECT_QUERY = "Bas_OptionConfect_query";

}
