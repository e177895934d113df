package dip.order;
