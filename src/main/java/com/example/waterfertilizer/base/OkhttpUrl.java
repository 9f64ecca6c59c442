/*
 * Global, mutable configuration for the app's HTTP calls: base addresses, the WeChat app id, login
 * session values and the full endpoint addresses. The base address and several keys can be
 * overridden through JVM system properties, read once when the class loads. Every endpoint
 * constant is built by concatenating url at class initialization, so reassigning url afterwards
 * leaves the endpoints pointing at the old base. None of the fields are final, so any code can
 * overwrite them at any time.
 */
package com.example.waterfertilizer.base;

/**
 * API连接地址
 */
public class OkhttpUrl {

    //正席路径
    public static String url = System.getProperty("app.url", "https://www.app-server.example/api/");



    //微信公众号id
    public static String APP_ID = "YOUR_WECHAT_APP_ID";



    //1.报名分类
    public static int id;
    //1.报名信息
    public static int  hasJoin;



    /**
     * Separate from the int userId below; nothing in this class keeps the string and number forms
     * in step.
     */
    public static String userId_String = "";
    //登录token
    public static String token = "";
    //UserId
    public static int userId;


    //退出圈子
    public static String EXIT_CRCLE = url + "article/team/quit";
    //圈舉報
    public static String REPORT_CIRCTE = url + "article/team/reportPage";
    //全部圈數據
    public static String ALL_CIRCTE_USER = url + "article/team/members";
    //微信登录
    public static String WEILOGIN = url + "user/tourists/loginByWeixin";
    //退出登录
    public static String EXIT_LOGIN = url + "user/logOutUser";
    //解绑手机号
    public static String ON_BIND = url + "user/mobileUnBind";
    //未考试成绩
    public static String EXAMIONTIAN = url + "user/hasTest";
    //个人资料获取接口
    public static String USER_INFO = url + "user/getBasicInfo";
    //会员类型
    public static String JOINROLE = url + "user/joinRule";
    //企业类型
    public static String MANUfACTURER_TYPE = url + "user/companyTypeList";
    //个人资料编写
    public static String USER_INFO_EDIO = url + "user/tourists/getBasicSelect";
    //个人资料传值接口
    public static String USER_INFO_TXT = url + "user/saveBasicInfo";
    //圈子帖子举报
    public static String REPORT = url + "article/team/reportPage";
    /**
     * A different path from REPORT, under home/content rather than article/team.
     */
    public static String REPORTS = url + "home/content/addReport";
    //圈子帖子置顶、加精
    public static String TOP = url + "article/team/setTopTeamPage";
    /**
     * Sits next to TOP and uses the same article/team base but a different path.
     */
    public static String ESSENCE = url + "article/team/favoriteTeamPage";
    /**
     * Endpoint under thirdparty/version, distinct from the article and user paths around it.
     */
    public static String VERSION_CODE = url + "thirdparty/version/androidUpdate";
    //删除圈子帖子
    public static String DELETE = url + "article/team/deleteTeamPage";
    /**
     * A different path from DELETE, under home/content rather than article/team.
     */
    public static String DELETES = url + "home/content/deleteReply";
    //圈子成员列表（按角色）
    public static String MANGER_CIRCTE_USER = url + "article/relation/getUsers";
    //设置圈子成员角色
    public static String UP_DATA_ROLE = url + "article/relation/updateRole";
    //圈子入圈价格
    public static String MONY_StTING = url + "article/fees/updatePrice";
    //圈子是否允许加入
    public static String ALLOWJOIN = url + "article/fees/updateFees";

    //征文（text_pk）第二后台：地址、图片目录、AES 密钥；token 与 userId 由调用方写入
    public static String text_url = System.getProperty("app.text_url", "https://text.app-server.example/");
    /**
     * The default is derived from text_url's value at load time, so setting app.text_url also
     * moves this default, but a later reassignment of text_url does not.
     */
    public static String text_img_url = System.getProperty("app.text_img_url", text_url + "upload/");
    /**
     * Overridable with the app.aesKey system property; the value is read once at class load.
     */
    public static String aesKey = System.getProperty("app.aesKey", "0123456789abcdef");
    /**
     * Starts empty and stays so until a caller writes it, as the comment above notes for the token
     * and user id.
     */
    public static String text_token = "";
    /**
     * Held as a string, unlike the int userId used for the main backend.
     */
    public static String text_userid = "";
    /**
     * Starts empty; nothing in this class sets it.
     */
    public static String yyAppVersion = "";
    //网页、视频站点（文章页、视频页、视频文件）
    public static String web_url = System.getProperty("app.web_url", "http://203.0.113.10/");

    /**
     * By default the same string as PUBLIC_KEY but a separate field, so updating one leaves the other unchanged.
     */
    public static String login_rsaPublicKey = System.getProperty("app.login_rsaPublicKey", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCoTYWnk5trWfRqn2sv5JlyIKiPsWnlJrKhQW0k6mLizy1vxKJS9bWWN66DoDhUluz+jJfBMiKtFKSQ+QA7i4ofHtFP6tIP/skMjC9JYwy1bq62BkBI9TFQW0KpqctKB9DK2LrlvBtpkvbJeLmHZ92gKvSU5bqMzFRYk1Y3RLu1IwIDAQAB");
    /**
     * Its default string differs from both login_rsaPublicKey and PUBLIC_KEY, so the three are not
     * interchangeable.
     */
    public static String rsaPublicKey = System.getProperty("app.rsaPublicKey", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBF+RVk6njLvm//q47UNxhCVEUaVQOiN3r7Km3U+6rpvA3k3HI1mObifaGP55JhA0dqam88sIX7AGuOdbm4s7oVhfQNbes3UQmL6EZqOkycJwH/9z9YV/aLT0w1zBHVs9nGEnwDJKimoL+U+oxUwBGjdMui0Cm5aM45eDL6kyWfwIDAQAB");
    //两端工具统一生成的 密码对中的公钥密码，用于RSA工具的中公、密钥加密解密用
    public static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCoTYWnk5trWfRqn2sv5JlyIKiPsWnlJrKhQW0k6mLizy1vxKJS9bWWN66DoDhUluz+jJfBMiKtFKSQ+QA7i4ofHtFP6tIP/skMjC9JYwy1bq62BkBI9TFQW0KpqctKB9DK2LrlvBtpkvbJeLmHZ92gKvSU5bqMzFRYk1Y3RLu1IwIDAQAB";
}
