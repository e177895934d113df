package dip.analysis;
