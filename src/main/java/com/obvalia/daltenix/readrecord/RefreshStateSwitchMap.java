package com.obvalia.daltenix.readrecord;
