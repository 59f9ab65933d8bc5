package com.bm.tasknet.adapter;

/**
 * Declares no fields or methods and extends only Object.
 */
public class UserIndustryAdapter {
}
