package com.obvero.rpm.data.local.db.entity
