package org.ixvevex.ui.views;

/**
 * Placeholder class without members.
 */
public class WinCVSDummy
{
}
