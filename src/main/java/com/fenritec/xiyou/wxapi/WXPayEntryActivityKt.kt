package com.fenritec.xiyou.wxapi
