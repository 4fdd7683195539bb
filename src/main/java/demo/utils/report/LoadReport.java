/*
 * Names four steps as constants, whose ordinals follow declaration order.
 */
package demo.utils.report;

/**
 * 启动进度上报的步骤
 */
public enum LoadReport {
    ON_CREATE,
    ON_AGREE_PRI_CALLBACK,
    ON_CONFIG_LOAD,
    CREATE_ROLE
}
