package cn.dranotec.gamesdk.result;

/**
 * 实名认证查询数据
 */
public class Oro_CheckIDCardResultData {
}
