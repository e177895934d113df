package dip;
